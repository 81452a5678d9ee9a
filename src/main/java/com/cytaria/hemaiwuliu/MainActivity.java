/*
 * Hosts a customer tab and a car-owner tab as fragments in one container, picks the opening tab
 * from the login type, and shows the current city in a header label. onCreate starts the update
 * check and push agent, then initView starts a location client and builds the tabs. Each location
 * fix sets loc and address, stops the client and starts a thread. After two seconds that thread
 * messages the handler, which saves the city to the "city_info" preferences and updates the label;
 * onResume reads that preference back. The back key needs two presses within two seconds to exit.
 */
package com.cytaria.hemaiwuliu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eltetor.list.main.CityList;
import com.cytaria.hemaiwuliu.activity.DriverInfoActivity;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.basic.MyApplication;
import com.cytaria.hemaiwuliu.fragment.CarownerFragment;
import com.cytaria.hemaiwuliu.fragment.CustomerFragment;
import com.cytaria.hemaiwuliu.util.MyActivityManager;
import com.cytaria.hemaiwuliu.util.T;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private CustomerFragment mCusFragment;
	private CarownerFragment mCarFragment;
	private RadioButton mCustomer;
	private RadioButton mCarowner;
	private FragmentManager manager;


	public static final int LOGINON = 1;
	public static final int LOGINOFF = 0;

	private TextView city;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	boolean isFirstLoc = true;// 是否首次定位
	boolean isRequest = false;

	/**
	 * "1" marks a driver; taken from the intent extra "type", else from the "login_info"
	 * preferences, where a missing value becomes "".
	 */
	String type;
	/**
	 * Time of the last back press in ms; starting at 0 makes the first press always fall outside
	 * the two-second window.
	 */
	private long exitTime = 0;
	private int loginStatus;

	/**
	 * Province followed by city from the last fix that had a city; the handler saves it under
	 * "address".
	 */
	private String address = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context=this;
		BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback());

		
		PushAgent mPushAgent = PushAgent.getInstance(context);
	        //开启推送
	        mPushAgent.onAppStart();
	      //获取device_token
	        String device_token = UmengRegistrar.getRegistrationId(context);
	        Log.i("device_token", device_token);
	     // 获取Fragment管理器
		manager = getSupportFragmentManager();
		// Must run after manager is assigned, because initView calls setTabSelection, which begins
		// a transaction on manager.
		initView();
	}

	/**
	 * 初始化控件，并设置监听
	 */
	private void initView() {
		// 开启百度地图定位服务
		// 声明LocationClient类
		mLocClient = new LocationClient(this);
		// 注册监听函数
		mLocClient.registerLocationListener(myListener);
		// 设置定位条件
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 是否打开GPS
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
		mLocClient.setLocOption(option);
		// With a 1000 ms scan span the client would keep reporting, but the listener stops it
		// after the first non-null fix.
		mLocClient.start();
		mLocClient.requestLocation();

		city = (TextView) findViewById(R.id.tv_city);

		if (getIntent().getExtras() != null) {
			type = getIntent().getExtras().getString("type");// 1为司机
		}
		if(type == null){
			SharedPreferences sp = getSharedPreferences("login_info", MODE_PRIVATE); // 读取登录信息
			type = sp.getString("type", "");
		}

		mCustomer = (RadioButton) findViewById(R.id.customer);
		mCarowner = (RadioButton) findViewById(R.id.carowner);
		mCustomer.setOnClickListener(this);
		mCarowner.setOnClickListener(this);
		city.setOnClickListener(this);

		// Drivers open on the car-owner tab; anyone else does only when the intent's "flag" extra
		// is 1, otherwise the customer tab.
		if ("1".equals(type)) {
			mCarowner.setChecked(true);
			setTabSelection(1);
		} else {
			flag = getIntent().getIntExtra("flag", 0);
			if(flag == 1){
				setTabSelection(1);
				mCarowner.setChecked(true);
			}else{
				setTabSelection(0);
				mCustomer.setChecked(true);
			}
		}
	}

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_city:
			
			Intent intent = new Intent(this, CityList.class);
			startActivity(intent);
			break;
		case R.id.customer:
			setTabSelection(0);
			break;
		case R.id.carowner:
			// A non-driver stays on the customer tab, and the driver info screen opens instead of
			// the car-owner tab.
			if("1".equals(type)){//司机
				mCarowner.setChecked(true);
				setTabSelection(1);
			}else{//非司机，进入司机信息页
				mCustomer.setChecked(true);
				Intent intent1 = new Intent(this,DriverInfoActivity.class);
				startActivity(intent1);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		SharedPreferences sp = getSharedPreferences("city_info", MODE_PRIVATE); // 读取城市信息
		// Falls back to loc, which stays null until the first fix arrives.
		final String mCity = sp.getString("city", loc);
		city.setText(mCity);

	}

	/**
	 * 选择模块
	 * 
	 * @param index
	 */
	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = manager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Each fragment is created and added once, then only shown again, so its state survives
		// tab switches; an index other than 0 or 1 leaves both hidden.
		switch (index) {
		case 0:
			// 如果mCusFragment为空，则创建一个并添加到界面上
			if (mCusFragment == null) {
				mCusFragment = new CustomerFragment();
				transaction.add(R.id.content, mCusFragment);
			} else {
				// 如果mCusFragment不为空，则直接将它显示出来
				transaction.show(mCusFragment);
			}
			break;
		case 1:
			// 如果mCarCarowner为空，则创建一个并添加到界面上
			if (mCarFragment == null) {
				mCarFragment = new CarownerFragment();
				transaction.add(R.id.content, mCarFragment);
			} else {
				transaction.show(mCarFragment);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * 将Fragment全部隐藏
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
        if(mCusFragment!=null){
          transaction.hide(mCusFragment);
         }
      if(mCarFragment!=null){
      transaction.hide(mCarFragment);
      }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitApp();
		}
		return false;
	}
	
	/**
	 * 退出系统
	 */
	public void exitApp(){
        // Example: a first press at t=10000 gives 10000 - 0 > 2000, so the hint shows and exitTime
        // becomes 10000; a second press at 11500 gives 1500, which takes the exit branch.
        if (System.currentTimeMillis() - exitTime > 2000) {
            T.showShort(context, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
        	T.showShort(context, "期待您的再次光临~");
        	MyActivityManager.getInstance().popAllActivityExceptOne(null);
        }
	}

	@Override
	protected void onDestroy() {
		stopListener();
		// Releases the application-wide speech synthesizer held in MyApplication before the
		// activity is torn down.
		MyApplication.mSpeechSynthesizer.release();
		super.onDestroy();
	}

	/**
	 * 停止定位服务
	 */
	private void stopListener(){
		// Stops only a running client; setting it to null means a later call does nothing.
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
			mLocClient = null;
		}
	}
	/**
	 * City name from the last fix, or a fixed placeholder when the fix has no city; null until
	 * then.
	 */
	private String loc = null;
	private int flag =0;
	/**
	 * 定位监听类
	 *
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			} else {
				// The label shows this loading text until the handler writes the city about two
				// seconds later.
				city.setText("定位中..");
				StringBuffer sb = new StringBuffer(128);
				sb.append(location.getProvince());
				sb.append(location.getCity());
				// address is updated only when the fix has a city, so a fix without one keeps the
				// previous address.
				if (location.getCity() != null) {
					address = sb.toString().trim();					
					loc = location.getCity();
				} else {
					loc = "未知";
				}
				// Stopping the client here makes each start of location produce at most one
				// delayed save.
				MyThread myThread = new MyThread();
				if(myThread!=null){
					myThread.start();
					mLocClient.stop();
				}
			}
		}
	}
	/**
	 * Built while the activity is constructed on the main thread, so the callback runs there and
	 * may update the city label.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Saves city and address together with a synchronous commit; onResume reads this key
			// later.
			if (loc != null) {
				SharedPreferences sp = getSharedPreferences("city_info", MODE_PRIVATE); // 保存城市信息
				SharedPreferences.Editor e = sp.edit();
				e.putString("city", loc);
				e.putString("address", address);
				e.commit();
				city.setText(loc);
			}
			return false;
		}
	});

	class MyThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				// The two-second delay keeps the loading text visible; the message carries no
				// data, and the handler reads loc and address directly.
				Thread.sleep(2000);
				Message message = new Message();
				handler.sendMessage(message);
			} catch (InterruptedException e) {
				e.printStackTrace();

			}
		}

	}
	
	/**
	 * 检查更新完成后关闭对话框
	 */
	private class MyUICheckUpdateCallback implements UICheckUpdateCallback{

		@Override
		public void onCheckComplete() {
			dialog.dismiss();
		}
		
	}
}
