/*
 * Collects a contact's name, phone, region and street address, checks them in order, and posts
 * them on a background thread through Usercontroller.AddAddress. The int extra "value" picks the
 * name hint and is sent along as name_value. A progress dialog is opened before the task is
 * submitted; the handler dismisses it on what 97 (success) or 98 (failure). On success a dialog
 * offers to clear the form for another entry or to finish the screen. The region text is filled
 * from a dialog built around dialogm(), whose save button copies CITY into it.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.SharedPreferences;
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
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.Dialogs;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;
import com.zf.iosdialog.widget.MyAlertDialog;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.aty_add_sender)
public class AddSenderActivity extends BaseActivity {
	@HMWLObject(R.id.et_sender)
	private EditText mSendName;
	@HMWLObject(R.id.et_phone)
	private EditText mPhone;
	@HMWLObject(R.id.tv_city)
	private TextView mCity;
	@HMWLObject(R.id.et_address)
	private EditText mDaddress;
	@HMWLObject(R.id.btn_preservation)
	private Button mCommit;
	/**
	 * Last server response, written on the worker thread; only its code is read.
	 */
	private Messages message;
	/**
	 * Shown in addDates before the task is submitted, so the handler can always dismiss it.
	 */
	private HeadDialog pressDialog;
	String name;
	String phone;
	String pcc;
	String address;
	@HMWLObject(R.id.tv_address)
	public TextView mAddress;
	/**
	 * 1 shows the sender hint and 0 the recipient hint; any other value keeps the layout's hint
	 * but is still sent.
	 */
	int name_value;
	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		// Defaults to 0 when the extra is absent, which picks the recipient hint.
		name_value=getIntent().getIntExtra("value", 0);
		if(name_value==1){
			mSendName.setHint("发件人姓名");
		}else if(name_value==0){
			mSendName.setHint("收件人姓名");
		}
	}

	@OnClick({
		 R.id.tv_address,
		 R.id.btn_preservation})
	public void Onclick(View v){
		
		switch (v.getId()) {
		case R.id.tv_address:
			View view = dialogm();
			MyAlertDialog dialog1 = new MyAlertDialog(this)
					.builder()
					.setTitle("立即发货")
					.setView(view)
					.setNegativeButton("取消",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
			// Save copies CITY into mCity; cancel leaves the region field as it was.
			dialog1.setPositiveButton("保存",
					new View.OnClickListener() {
						@Override
						public void onClick(View v){
							mCity.setText(CITY);
						}
					});
			dialog1.show();
			break;
		case R.id.btn_preservation:
			getAddress();
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Each check stops at the first failure with a toast, so nothing is sent until every field
	 * passes.
	 */
	public void getAddress(){
		name = mSendName.getText().toString();
		phone = mPhone.getText().toString();
		pcc = mCity.getText().toString();
		address = mDaddress.getText().toString();
		if(StringUtils.isEmpty(name)){
			T.showShort(this, "发件人姓名不能为空");
			return;
		}
		if(StringUtils.isEmpty(phone)){
			T.showShort(this, "联系电话不能为空");
			return;
		}
		if(!StringUtils.checkPhone(phone)){
			T.showShort(this, "请输入正确的手机格式");
			return;
		}
		if(StringUtils.isEmpty(pcc)){
			T.showShort(this, "省市区不能为空");
			return;
		}
		// The region text is expected to contain a '|'; the part before the first one, after
		// spaces are removed, is compared with the unset placeholder, so "A B|C" gives "AB".
		String pccNull=pcc.replace(" ", "");
		String str=pccNull.substring(0, pccNull.indexOf("|"));
		if(str.equals("未设定")){
			T.showShort(this, "请设定有效地址");
			return;
		}
		if(StringUtils.isEmpty(address)){
			T.showShort(this, "详细地址不能为空");
			return;
		}
		SharedPreferences preference = getSharedPreferences("login_info",
				MODE_PRIVATE);
		// Falls back to an empty string when no login id is stored, and that value is sent as is.
		String id = preference.getString("id", "");
		
		// Removing spaces first leaves trim to strip only other leading or trailing whitespace.
		String area=pcc.replace(" ", "").trim();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("name", name);
		params.put("tel", phone);
		params.put("pcc", area);
		params.put("address", address);
		params.put("name_value",name_value+"");
		addDates(params);
	}
	/**
	 * A Handler made with no Looper binds to the thread that creates it, here the activity's main
	 * thread, so the dialog and toast calls in handleMessage run on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 97:
				pressDialog.dismiss();
				dialogIteAdd();
				break;
			case 98:
				pressDialog.dismiss();
				T.showShort(AddSenderActivity.this, "新增收件人失败");
				break;
			default:
				break;
			}
		};
	};
	private void addDates(final Map<String, Object> params) {
		// Without a network a toast is shown and no dialog or request is started.
		if (!NetWorkUtils.checkNetWork(this)) {
			T.showShort(this, "网络出现问题");
		} else {
			pressDialog = MyDialogs.showDialog(AddSenderActivity.this, "正在保存...");
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					message = Usercontroller
							.AddAddress(params);
					// Only a code of exactly "1" counts as success; "1".equals also treats a null
					// code as failure.
					if("1".equals(message.getCode())){
						handler.sendEmptyMessage(97);
					}else{
						handler.sendEmptyMessage(98);
					}
				}
			});
		}
	}

	/**
	 * Reuses the dialog field, so it refers to whichever dialog this method opened last.
	 */
	public void dialogIteAdd() {
		dialog = Dialogs.showDialog(this, "添加成功,是否需要继续添加？");
		Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Clearing mCity too means the region has to be picked again for the next entry.
				mSendName.setText("");
				mPhone.setText("");
				mCity.setText("");
				mDaddress.setText("");
			}
		});
		Button btn_cannel = (Button) dialog.findViewById(R.id.btn_canel);
		btn_cannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				AddSenderActivity.this.finish();
			}
		});
	}

}
