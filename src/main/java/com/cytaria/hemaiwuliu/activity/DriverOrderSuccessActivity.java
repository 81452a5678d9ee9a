/*
 * Shows the confirmation for a driver's order. The from and to places arrive as intent extras, and
 * the time shown is the current clock time formatted as month-day hour:minute. A java.util.Timer
 * counts down once a minute on its own thread and passes each label update to the UI thread.
 * onDestroy cancels the timer. Back returns to MainActivity by clearing the activity stack instead
 * of just finishing.
 */
package com.cytaria.hemaiwuliu.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.MainActivity;
import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.util.MyActivityManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.aty_driver_order_success)
public class DriverOrderSuccessActivity extends BaseActivity{
	@HMWLObject(R.id.tv_time_success)
	private TextView tv_time_success; //预约时间
	@HMWLObject(R.id.tv_length_success)
	private TextView tv_length_success;//总公里
	@HMWLObject(R.id.tv_from_success)
	private TextView tv_from_success; //出发地
	@HMWLObject(R.id.tv_to_success)
 	private TextView tv_to_success;  //目的地
	
	@HMWLObject(R.id.img_tasktime)
	private ImageView img_tasktime;
	@HMWLObject(R.id.tasktime)
	private TextView txtView;
	/**
	 * Minutes left. Each tick pre-decrements, so the first label, shown a minute after start,
	 * reads 59.
	 */
	private int num = 60;
	Timer timer = new Timer();
	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		// The first run comes after 60 s, then one every 60 s until cancelled.
		timer.schedule(task, 60000, 60000);
		// getExtras() must be non-null, and the caller must set "from" and "to".
		String from = getIntent().getExtras().getString("from");
		String to = getIntent().getExtras().getString("to");
		tv_from_success.setText(from);
		tv_to_success.setText(to);
		
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
	    String fdate = sdf.format( date );
	    tv_time_success.setText(fdate);

	}
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			// Timer threads may not touch views, so the label update is posted through
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					txtView.setText(--num + "分钟");
					// This is reached on the 61st tick, when num is -1. The timer then stops and
					// the label is hidden.
					if (num<0) {
						timer.cancel();
						txtView.setVisibility(View.GONE);
					} 
				}
			});
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// Pops every activity except MainActivity. Returning true keeps the default Back
			// handling from also running.
			MyActivityManager.getInstance().popAllActivityExceptOne(MainActivity.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so no later tick reaches the views of a destroyed activity.
		timer.cancel();
		super.onDestroy();
	}
	
}
