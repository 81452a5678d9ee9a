package com.cytaria.hemaiwuliu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.activity.MyNewsActivity;
import com.cytaria.hemaiwuliu.bean.NewsBean;
import com.cytaria.hemaiwuliu.controller.Usercontroller;
import com.cytaria.hemaiwuliu.manager.DBManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks the server for the user's latest order change every five minutes on a pooled thread. On
 * SUCCESS it posts one notification with id 0, so each new one replaces the last, and keeps the
 * notice as a row of the news table.
 */
public class NoticeService extends Service {
	private String TAG = "NoticeService";
	public static final int SUCCESS = 1;
	public static final int FAIL = 0;
	/**
	 * 1000 * 60 * 5 = 300000 ms, which is five minutes.
	 */
	public static final int AGAINTIME = 1000 * 60 * 5;
	String id = "0";
	List<Object> info = new ArrayList<Object>();
	public ExecutorService executorService;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == SUCCESS) {
				Log.i(TAG, "成功了");

				// info needs at least two entries. An entry 0 of "01" gives the signed notice and
				// any other value the dispatch notice, with entry 1 shown as the order number.
				if (info.get(0).equals("01")) {
					Context context = getApplicationContext();
					CharSequence contentTitle = "您的订单已经被签收";
					CharSequence contentText = "订单号：" + info.get(1) + "的订单已经被签收了";
					Intent notificationIntent = new Intent(NoticeService.this,
							MyNewsActivity.class);
					PendingIntent contentIntent = PendingIntent.getActivity(
							NoticeService.this, 0, notificationIntent, 0);
					notification.setLatestEventInfo(context, contentTitle,
							contentText, contentIntent);
					// Both branches share notification id 0 and PendingIntent request code 0, so
					// only one such notice is ever shown.
					mNotificationManager.notify(0, notification);
					save(contentTitle, contentText);
				} else {
					Context context = getApplicationContext();
					CharSequence contentTitle = "您的订单已经开始配送";
					CharSequence contentText = "订单号：" + info.get(1)
							+ "的订单已经开始配送了，打开禾脉物流可查看当前位置";
					Intent notificationIntent = new Intent(NoticeService.this,
							MyNewsActivity.class);
					PendingIntent contentIntent = PendingIntent.getActivity(
							NoticeService.this, 0, notificationIntent, 0);
					notification.setLatestEventInfo(context, contentTitle,
							contentText, contentIntent);
					mNotificationManager.notify(0, notification);
					save(contentTitle, contentText);
				}
			} else {
				Log.i(TAG, "失败了");
			}
			super.handleMessage(msg);
		}
	};
	// 封装通知信息的类
	Notification notification;
	// 通知管理器
	NotificationManager mNotificationManager;

	@Override
	public void onCreate() {
		executorService = Executors.newCachedThreadPool();
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 通知的图标
		int icon = R.drawable.log;
		// 状态栏显示的通知文本提示
		CharSequence tickerText = "物流信息变更通知";
		// 通知产生的时间，会在通知信息里显示
		long when = System.currentTimeMillis();
		// The Notification is built once, so every notice carries the service's creation time as
		// its timestamp.
		notification = new Notification(icon, tickerText, when);
		// The |= adds the default sound without clearing other defaults.
		notification.defaults |= Notification.DEFAULT_SOUND;
		SharedPreferences setting = this.getSharedPreferences("login_info",
				MODE_PRIVATE);
		id = setting.getString("id", "");
		toUpload();
	}

	/** Each start (the main screen starts it again after a login) polls for the user logged in then. */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		id = getSharedPreferences("login_info", MODE_PRIVATE).getString("id", "");
		return super.onStartCommand(intent, flags, startId);
	}

	/** Keeps a notice as a news row, which the order tab of MyNewsActivity lists. */
	private void save(CharSequence title, CharSequence text) {
		NewsBean bean = new NewsBean();
		bean.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
		bean.title = title.toString();
		bean.text = text.toString();
		bean.oid = String.valueOf(info.get(1));
		DBManager manager = new DBManager(this);
		manager.add(Collections.singletonList(bean));
		manager.closeDB();
	}

	private void toUpload() {
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				// This loop never exits; an interrupt is only printed and the loop goes on, so
				// stopping the service does not end it.
				while (true) {
					// info is filled on the worker thread, but the result is handled on the main
					// thread through the handler; the first check runs at start.
					info = Usercontroller.orderNotice(id);
					if (info.size()>0) {
						handler.sendEmptyMessage(SUCCESS);
					} else {
						handler.sendEmptyMessage(FAIL);
					}
					try {
						Thread.sleep(AGAINTIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

			}
		});
	}
}
