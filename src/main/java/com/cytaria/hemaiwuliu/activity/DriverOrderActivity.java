/*
 * Lets a driver offer a trip: pick a start and destination through an address dialog, say whether
 * the truck is empty or how much space is left, and submit. getOrder reads the place fields on a
 * worker thread and sends the request through DriverController.NewDriverOrder. The worker stores
 * the reply in status and posts 97 or 98 to the handler. The handler maps the reply code to a
 * message, or on "1" opens the success and order-list screens with the chosen places.
 */
package com.cytaria.hemaiwuliu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.controller.DriverController;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;
import com.zf.iosdialog.widget.MyAlertDialog;

@ContentView(R.layout.aty_order_by_driver)
public class DriverOrderActivity extends BaseActivity {

	@HMWLObject(R.id.search_fromplace)
	private Button search_fromplace;
	@HMWLObject(R.id.search_toplace)
	private Button search_toplace;
	@HMWLObject(R.id.order_next)
	private Button next;

	@HMWLObject(R.id.rb_car_empty)
	private RadioButton rb_empty;
	@HMWLObject(R.id.rb_car_some_empty)
	private RadioButton rb_no_empty;

	@HMWLObject(R.id.et_from)
	private TextView from;
	@HMWLObject(R.id.et_to)
	private TextView to;

	@HMWLObject(R.id.rg_choose_car_status)
	private RadioGroup rg_status;
	@HMWLObject(R.id.et_car_body)
	private EditText et_car_body;
	/**
	 * Driver id from the "login_info" preferences, read in initViewStatic.
	 */
	private String cid;
	/**
	 * Reply code written by the worker thread and read by the handler.
	 */
	private String status;
	private String ffrom;
	private String tto;
	HeadDialog pressDialog;
	/**
	 * Stored city address from "city_info", used as the start when the start field reads "不限".
	 */
	String address = "";
	public TextView tv;
	/**
	 * Target field for the address dialog; the last selectPlace call decides which field Save
	 * writes into.
	 */
	public String place="";

	@OnClick({ R.id.search_fromplace, R.id.search_toplace, R.id.order_next })
	public void next(View v) {
		switch (v.getId()) {
		case R.id.search_fromplace:
			selectPlace(R.id.et_from);
			break;
		case R.id.search_toplace:
			selectPlace(R.id.et_to);
			break;
		case R.id.order_next:
			// The visibility of et_car_body stands for the radio choice (see the listener in
			// initViewStatic). When it is visible the truck is partly loaded and the remaining
			// space is required; otherwise the fixed value "空车" is sent.
			if (et_car_body.getVisibility() == View.VISIBLE) {
				if (StringUtils.isEmpty(et_car_body.getText().toString())) {
					T.showShort(this, "车辆有货的情况下，必须输入剩余空间!");
				} else {
					getOrder(cid, et_car_body.getText().toString());
				}
			} else {
				getOrder(cid, "空车");
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		cid = this.getSharedPreferences("login_info", MODE_PRIVATE).getString(
				"id", "");
		address = this.getSharedPreferences("city_info", MODE_PRIVATE)
				.getString("address", "");

		rg_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the empty-truck button hides the space field; any other checked id shows
				// it.
				if (checkedId == rb_empty.getId()) {
					et_car_body.setVisibility(View.GONE);
				} else {
					et_car_body.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void getOrder(final String cid, final String carstatus) {

		if (!NetWorkUtils.checkNetWork(this)) {
			T.showShort(this, "网络出现问题");
		} else {
			pressDialog = MyDialogs.showDialog(this, "正在查询...");
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					// A start of "不限" falls back to the stored address, while a destination of
					// "不限" becomes an empty string. Other values have their spaces removed, so "A
					// B" is sent as "AB".
					ffrom = from.getText().toString();
					if (ffrom.equals("不限")) {
						ffrom = address;
					} else
						ffrom = ffrom.replace(" ", "");

					tto = to.getText().toString();
					if (tto.equals("不限")) {
						tto = "";
					} else
						tto = tto.replace(" ", "");

					status = DriverController.NewDriverOrder(cid, ffrom, tto,
							carstatus);

					// An empty reply takes the failure path. A non-empty code other than "01",
					// "02" or "1" only dismisses the dialog in the handler.
					if (!StringUtils.isEmpty(status)) {
						handler.sendEmptyMessage(97);
					} else {
						handler.sendEmptyMessage(98);
					}

				}
			});

		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 98:
				pressDialog.dismiss();
				T.showShort(DriverOrderActivity.this, "接单失败，请稍后再试");
				break;
			case 97:
				pressDialog.dismiss();

				if (status.equals("01")) {
					T.showShort(DriverOrderActivity.this, "当前车辆已载货，完成运输方可再接单");
				}

				else if (status.equals("02")) {
					T.showShort(DriverOrderActivity.this, "您已完成接单，当前工作人员正在为您配货请稍等");
				}

				else if (status.equals("1")) {
					// The bundle carries the raw field text, not the stripped values;
					// DriverOrderNextActivity does its own clean-up of "不限", "未设定", "|" and
					// spaces. Both screens get the same bundle.
					Bundle b = new Bundle();
					b.putString("from", from.getText().toString());
					b.putString("to", to.getText().toString());
					openActivity(DriverOrderSuccessActivity.class, b);
					openActivity(DriverOrderNextActivity.class, b);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The dialog's view comes from noCountryDialogm. Save copies CITY into the remembered field,
	 * and Cancel has no extra action.
	 */
	public void selectPlace(int id) {
		tv = (TextView) findViewById(id);
		final View view = noCountryDialogm();
		final MyAlertDialog dialog1 = new MyAlertDialog(this).builder()
				.setTitle("选择地址").setView(view).setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
		dialog1.setPositiveButton("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv.setText(CITY);
			}
		});

		dialog1.show();
	}
}
