/*
 * Shows the driver's profile screen: initViewStatic reads the stored id and calls getDate, which
 * loads the user on executorService and posts 0x61 or 0x62 to handler. Views are tied to fields
 * through @HMWLObject ids and the layout through @ContentView. click opens the screen matching
 * each @OnClick id, passing the shown balance to the withdrawal screen.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.bean.User;
import com.cytaria.hemaiwuliu.controller.Usercontroller;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.CircleImageView;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;

/**
 * 司机信息界面
 * 
 */
@ContentView(R.layout.aty_myinfo_driver)
public class MyinfoCenterOfDriverActivity extends BaseActivity {
	@HMWLObject(R.id.name_driver)
	private TextView name_driver;
	@HMWLObject(R.id.updatePass_driver)
	private TextView updatePass_driver;
	@HMWLObject(R.id.money_driver)
	private TextView money_driver;
	@HMWLObject(R.id.getMoney_driver)
	private TextView getMoney_driver;
	@HMWLObject(R.id.all_order_driver)
	private TextView all_order_driver;
	@HMWLObject(R.id.tv_news_driver)
	private TextView tv_news_driver;
	@HMWLObject(R.id.tv_setup_driver)
	private TextView tv_setup_driver;
	@HMWLObject(R.id.tv_setup_driverinfo)
	private TextView tv_setup_driverinfo;
	@HMWLObject(R.id.btn_back_driver)
	private Button back;
	@HMWLObject(R.id.head_driver)
	private CircleImageView head_driver;
	/**
	 * Set in getDate only when a load starts, and dismissed by both handler cases.
	 */
	private HeadDialog pressDialog;
	/**
	 * Written by the load task just before it posts, and read only in handler.
	 */
	private User user;
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A load that ends after the screen was closed has nothing left to show on.
			if (isFinishing())
				return;
			switch (msg.what) {
			case 0x61:
				pressDialog.dismiss();
				// Fills the phone and points into name_driver and updatePass_driver, as the code
				// reads.
				name_driver.setText(user.getTel());
				updatePass_driver.setText(user.getIntegral() + "");
				if (!StringUtils.isEmpty(user.getPhoto())) {
					String url = "http://203.0.113.10" + user.getPhoto();
					imageLoader.displayImage(url, head_driver);
				}
				// A null balance leaves whatever text the view already had.
				if(user.getMoney() != null){
					money_driver.setText(user.getMoney());
				}
				break;
			case 0x62:
				pressDialog.dismiss();
				T.showShort(MyinfoCenterOfDriverActivity.this, "数据加载失败");
				break;

			default:
				break;
			}
		}
	};

	@OnClick({ R.id.btn_back_driver, R.id.tv_news_driver, R.id.getMoney_driver, 
		R.id.all_order_driver, R.id.tv_setup_driver, R.id.tv_setup_driverinfo })
	public void click(View v) {
		// Built on every click but used only by the withdrawal case; "money" is the text handler
		// last set, or the layout default when no load has finished.
		Bundle bundle = new Bundle();
		bundle.putString("money", money_driver.getText().toString());
		switch (v.getId()) {
		case R.id.btn_back_driver:
			finish();
			break;
		case R.id.getMoney_driver:// 提现
			openActivity(GetMoneyToCardActivity.class, bundle);
			break;
		case R.id.all_order_driver:// 订单
			openActivity(DriverLogActivity.class);
			break;
		case R.id.tv_news_driver:// 消息
			openActivity(MyNewsActivity.class);
			break;
		case R.id.tv_setup_driverinfo:// 他的信息
			openActivity(DriverInfoCheckActivity.class);
			break;
		case R.id.tv_setup_driver:// 设置
			openActivity(MySetActivity.class);
			break;

		}
	}

	// 将服务器的数据加载到界面
	public void getDate(final String id) {
		// With no network only a toast is shown, so no dialog is made and the views keep their
		// layout text.
		if (!NetWorkUtils.checkNetWork(this)) {
			T.showShort(this, "网络出现问题");
		} else {
			pressDialog = MyDialogs.showDialog(this, "数据加载中");
			executorService.submit(new Runnable() {
				public void run() {
					user = Usercontroller.MyDate(id);
					if (user != null) {
						handler.sendEmptyMessage(0x61);
					} else {
						handler.sendEmptyMessage(0x62);
					}
				}
			});
		}
	}

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		SharedPreferences sharedPreferences = getSharedPreferences("login_info",
				Context.MODE_PRIVATE);
		// Empty string when no login id is stored; it is still passed to getDate.
		String id = sharedPreferences.getString("id", "");
		getDate(id);
	}
}
