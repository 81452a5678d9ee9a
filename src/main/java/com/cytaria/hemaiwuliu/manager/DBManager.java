/*
 * Keeps one writable database from SQLiteHelper open from construction until closeDB, and reads
 * and writes news rows through it. Inserts go through one transaction and updates match on _id.
 * Both need closeDB not yet to have been called. Queries and old-log deletion go through the
 * helper rather than this database field.
 */
package com.cytaria.hemaiwuliu.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytaria.hemaiwuliu.bean.NewsBean;
import com.cytaria.hemaiwuliu.util.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private SQLiteHelper helper;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		helper = new SQLiteHelper(context);

		db = helper.getWritableDatabase();
	}

	/**
	 * add news
	 * 
	 * @param beans
	 */
	public void add(List<NewsBean> beans) {
		db.beginTransaction(); // 开始事务
		try {
			for (NewsBean bean : beans) {
				// The first column gets null and the rest follow in the order time, text, oid,
				// title, so the table's columns must be in that order.
				db.execSQL("INSERT INTO news VALUES(null,?, ?, ?, ?)",
						new Object[] { bean.time, bean.text, bean.oid,
								bean.title });
			}
			db.setTransactionSuccessful(); // 设置事务成功完成
		} finally {
			// Without setTransactionSuccessful, as when an insert throws, ending the transaction
			// rolls back every row of the batch.
			db.endTransaction(); // 结束事务
		}
	}

	/**
	 * update a news entry by _id
	 * 
	 * @param bean
	 */
	public void update(NewsBean bean) {
		ContentValues cv = new ContentValues();
		cv.put("time", bean.time);
		cv.put("text", bean.text);
		cv.put("oid", bean.oid);
		cv.put("title", bean.title);
		db.update("news", cv, "_id = ?", new String[] { bean._id });
	}

	/**
	 * query all news, return list
	 * 
	 * @return List<NewsBean>
	 */
	public List<NewsBean> query() {
		ArrayList<NewsBean> beans = new ArrayList<NewsBean>();
		Cursor c = helper.query();
		while (c.moveToNext()) {
			NewsBean bean = new NewsBean();
			// Columns are read by name, so their order in the table does not matter here.
			bean._id = c.getString(c.getColumnIndex("_id"));
			bean.time = c.getString(c.getColumnIndex("time"));
			bean.text = c.getString(c.getColumnIndex("text"));
			bean.oid = c.getString(c.getColumnIndex("oid"));
			bean.title = c.getString(c.getColumnIndex("title"));
			beans.add(bean);
		}
		c.close();
		return beans;
	}

	/**
	 * 删除日志
	 */
	public void deleteOldLog(){
		helper.deleteOldLog();
	}
	
	/**
	 * close database
	 */
	public void closeDB() {
		db.close();
	}
}
