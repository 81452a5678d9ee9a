/*
 * Edits an existing address: the fields are filled from the starting intent's extras, and saving
 * sends them to Usercontroller.updateData on the executor. The worker maps the returned code to
 * message 97 ("1"), 98 ("0") or 66 (any other code). The main-thread handler then dismisses the
 * progress dialog and either closes the screen or shows a toast.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.bean.Messages;
import com.cytaria.hemaiwuliu.controller.Usercontroller;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;
import com.zf.iosdialog.widget.MyAlertDialog;

@ContentView(R.layout.aty_update_address)
public class UpdateAddressActivity extends BaseActivity {
	@HMWLObject(R.id.et_sender)
	private EditText mName;
	@HMWLObject(R.id.et_phone)
	private EditText mPhone;
	@HMWLObject(R.id.tv_city)
	private TextView mtv_address;
	@HMWLObject(R.id.tv_address)
	private TextView mChoose_Address;
	@HMWLObject(R.id.et_address)
	private EditText mDetail_address;
	@HMWLObject(R.id.btn_preservation)
	private Button mCommit;
	private Messages messages;
	private HeadDialog pressDialog;
	/**
	 * The "position" extra, sent to the server as the id of the address being changed.
	 */
	private String position;
	/**
	 * The "num" extra, sent in string form as the last updateData argument.
	 */
	private int num;


	@OnClick({R.id.tv_address,R.id.btn_preservation})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.tv_address:
			View inflate = dialogm();
			// Builds the picker dialog around the view returned by dialogm; the negative button
			// has an empty handler.
			MyAlertDialog dialog1 = new MyAlertDialog(this).builder().setTitle("地址选择").setView(inflate)
					.setNegativeButton("取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
						}
					});
			dialog1.setPositiveButton("保存", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Copies CITY into the region text, which the save button later sends as the
					// address argument.
					mtv_address.setText(CITY);
				}
				
			});
			                  
			dialog1.show();
			break;
		case R.id.btn_preservation:
			String  name = mName.getText().toString();
			String phone = mPhone.getText().toString();
			// The region text, in "province|city|county" form unless the picker replaced it, is
			// sent as the address, and the edit field as the detailed address.
			String address =mtv_address.getText().toString();
			String detailed = mDetail_address.getText().toString();
			UpdateDates(position, name, phone, address, detailed, num+"");
			break;
		}
	}

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		
		Intent intent = getIntent();
		num = getIntent().getExtras().getInt("num");
		position = intent.getStringExtra("position");
		String  name = intent.getStringExtra("name");
		String phone = intent.getStringExtra("phone");
		String address = intent.getStringExtra("address");
		String city = intent.getStringExtra("city");
		String province = intent.getStringExtra("province");
		String county = intent.getStringExtra("county");
		mName.setText(name);
		mPhone.setText(phone);
		mDetail_address.setText(address);
		// Joins the three region parts with "|"; a missing extra appears as "null" in its place,
		// because Java string concatenation turns null into that text.
		mtv_address.setText( province+"|"+city+"|"+ county);
	}
	
	private Handler handler =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 97:
				pressDialog.dismiss();
				finish();
				break;
			case 98:
				pressDialog.dismiss();
				T.showShort(UpdateAddressActivity.this, "修改失败");
				break;
			case 66:
				pressDialog.dismiss();
				T.showShort(UpdateAddressActivity.this, "没有数据被修改");
				break;
			}
		};
	};
	private void UpdateDates(final String id, final String name,
			final String tel, final String address,
			final String detail_address, final String name_vaule) {
		if (!NetWorkUtils.checkNetWork(this)) {
			T.showShort(this, "网络出现问题");
		} else {
			// The dialog is created before the task is submitted, so whichever message the worker
			// sends, the handler can dismiss it.
			pressDialog = MyDialogs.showDialog(UpdateAddressActivity.this, "正在修改...");
			executorService.submit(new Runnable() {

				@Override
				public void run() {
					messages = Usercontroller.updateData(id, name, tel, address,
							detail_address, name_vaule);
					if ("1".equals(messages.getCode())) {
						handler.sendEmptyMessage(97);
					} else if ("0".equals(messages.getCode())) {
						handler.sendEmptyMessage(98);
					}else{
						handler.sendEmptyMessage(66);
					}
				}
			});
		}
	}
}
