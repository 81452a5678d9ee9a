/*
 * Keeps one news table in hmwl.db at version 1. query reads rows newest first by descending _id,
 * and deleteOldLog trims the table to the newest 100; both open the writable database.
 */
package com.cytaria.hemaiwuliu.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local news table: _id, time, text, oid, title.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	public SQLiteHelper(Context context) {
		super(context, "hmwl.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS news (_id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, text TEXT, oid TEXT, title TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** All news rows, newest first. */
	public Cursor query() {
		return getWritableDatabase().rawQuery("SELECT * FROM news ORDER BY _id DESC", null);
	}

	/** Keeps only the newest 100 rows. */
	public void deleteOldLog() {
		// The subquery picks the 100 highest _id values, and AUTOINCREMENT keeps ids rising, so
		// those are the newest rows. With ids 1 to 130, ids 1 to 30 are deleted.
		getWritableDatabase().execSQL("DELETE FROM news WHERE _id NOT IN (SELECT _id FROM news ORDER BY _id DESC LIMIT 100)");
	}
}
