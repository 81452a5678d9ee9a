/*
 * Reports the device's position while the service runs. The location client, with GPS on, is asked
 * for a fix at once and then every hour. Each non-null fix becomes a "lon,lat" string that a
 * pooled thread uploads with the stored id. The upload result is only logged, on the thread that
 * created the service.
 */
package com.cytaria.hemaiwuliu.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cytaria.hemaiwuliu.controller.DriverController;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.T;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TimerService extends Service {
	private String TAG = "TimerService";
	private int FIRSTIME = 1000;
	/**
	 * One hour in milliseconds (1000 × 60 × 60 = 3,600,000), used both as the location interval
	 * and as the timer period.
	 */
	private int AGAINTIME = 1000 * 60 * 60;
	String id;
	String order_information;
	public static final int SUCCESS = 1;
	public static final int FAIL = 0;
	public MyLocationListenner myListener = new MyLocationListenner();
	boolean flag;
	LocationClient mLocClient;
	public ExecutorService executorService;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == SUCCESS) {
				Log.i(TAG, "成功了");
			} else {
				Log.i(TAG, "失败了");
			}
			super.handleMessage(msg);
		}
	};
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
		}
	};

	@Override
	public void onCreate() {
		executorService = Executors.newCachedThreadPool();
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(AGAINTIME);// 设置发起定位请求的间隔时间
		mLocClient.setLocOption(option);
		mLocClient.start();
		// Asks for a fix now instead of waiting for the first hourly scan.
		mLocClient.requestLocation();
		timer.schedule(task, FIRSTIME, AGAINTIME);
		SharedPreferences setting = this.getSharedPreferences("login_info",
				MODE_PRIVATE);
		// Falls back to "0" when no login has been stored.
		id = setting.getString("id", "0");
	}

	/** Releases what onCreate started: the location client, the timer and the upload threads. */
	@Override
	public void onDestroy() {
		mLocClient.stop();
		timer.cancel();
		executorService.shutdown();
		super.onDestroy();
	}

	/** Each start (the main screen starts it again after a login) uploads for the driver logged in then. */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		id = getSharedPreferences("login_info", MODE_PRIVATE).getString("id", "0");
		return super.onStartCommand(intent, flags, startId);
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				double lat = location.getLatitude();
				double lon = location.getLongitude();
				// Longitude comes first: a fix at latitude 39.9, longitude 116.4 gives
				// "116.4,39.9".
				order_information = lon + "," + lat;
				toUpload();

			}
		}

		private void toUpload() {
			// Without a network the fix is dropped after a toast; the next one arrives on the
			// hourly scan.
			if (!NetWorkUtils.checkNetWork(TimerService.this)) {
				T.showShort(TimerService.this, "网络出现问题");
			} else {
				executorService.submit(new Runnable() {

					@Override
					public void run() {
						// id and order_information are read when the task runs, not when it was
						// submitted.
						flag = DriverController.UploadLoaction(id,
								order_information);
						// Either result is only logged by the handler; nothing retries a failed
						// upload.
						if (flag) {
							handler.sendEmptyMessage(SUCCESS);
						} else {
							handler.sendEmptyMessage(FAIL);
						}

					}
				});
			}
		}
	}
}
