/*
 * Lets a logged-in user replace the phone number on the account. On start, the saved number is
 * read from the login_info preferences and shown masked. Tapping the code button validates the new
 * number, makes a random code below 1000000, and passes both to Usercontroller.codeCheck on a
 * worker thread while a 60-second countdown locks the button. Saving compares the typed code with
 * the generated one before DriverController.ChangePhone runs, also off the main thread. Results
 * come back as what-codes on the handler, which does the UI work and, on success, wipes login_info
 * and opens LoginActivity.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.controller.DriverController;
import com.cytaria.hemaiwuliu.controller.Usercontroller;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;

import java.security.SecureRandom;

/**
 * 修改安全中心的手机号码
 */
@ContentView(R.layout.aty_set_safe_changephone)
public class ChangeSafePhoneActivity extends BaseActivity {

	@HMWLObject(R.id.et_new_phone)
	private EditText et_new_phone;
	@HMWLObject(R.id.et_change_phone_code)
	private EditText et_change_phone_code; 
	@HMWLObject(R.id.btn_change_phone_code)
	private Button btn_change_phone_code;
	@HMWLObject(R.id.tv_old_phone)
	private TextView tv_old_phone;
	@HMWLObject(R.id.newphone_save_change)
	private Button newphone_save_change;
	HeadDialog pressDialog;
    TimeCount time;
    boolean isChange;
    /**
     * The code made by sendMessage. It stays null until a code is first requested, which blocks
     * saving, and each new request replaces it.
     */
    private String nextInt;
    private boolean codeSent;
    String tel,id;
    @OnClick({R.id.btn_change_phone_code,R.id.newphone_save_change})
	public void click(View v){
		switch (v.getId()) {
		case R.id.btn_change_phone_code:
			if (StringUtils.isNullOrEmpty(et_new_phone.getText().toString())) {
				Toast.makeText(this, R.string.phone_cannot_empty, Toast.LENGTH_SHORT).show();
			}else if(!StringUtils.checkPhone(et_new_phone.getText().toString())){
				T.showShort(this, "请输入正确的手机格式");
			}else{
				// A fresh timer is made on each request: 60000 ms in total with 1000 ms ticks.
				time = new TimeCount(60000, 1000);
				sendMessage();
				time.start();
			}
			break;
		case R.id.newphone_save_change:
			if (StringUtils.isNullOrEmpty(et_new_phone.getText().toString())) {
				Toast.makeText(this, R.string.phone_cannot_empty, Toast.LENGTH_SHORT).show();
			}else if(!StringUtils.checkPhone(et_new_phone.getText().toString())){
				T.showShort(this, "请输入正确的手机格式");
			}else if(nextInt == null || !nextInt.equals(et_change_phone_code.getText().toString())){
				T.showShort(this, "验证码错误");
			}else{
				// The old number comes from login_info, not from the masked text view.
				toChangePhone(id,tel,et_new_phone.getText().toString(),et_change_phone_code.getText().toString());
			}
			break;
		default:
			break;
		}
	}
	
	private void sendMessage() {
		// Values run from 0 to 999999 with no zero padding, so the code can be shorter than six
		// digits.
		nextInt = String.valueOf(new SecureRandom().nextInt(1000000));
		getCode(et_new_phone.getText().toString(),nextInt);
	}
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Clearing all of login_info drops the saved id and number, so the user must log in
			// again.
			case 97:
				pressDialog.dismiss();
				SharedPreferences sp=getSharedPreferences("login_info", Context.MODE_PRIVATE);
		        SharedPreferences.Editor ed=sp.edit();
		        ed.clear();
		        ed.commit();
				T.showShort(ChangeSafePhoneActivity.this, "修改成功");
				Intent intent=new Intent(ChangeSafePhoneActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			case 98:
				pressDialog.dismiss();
				T.showShort(ChangeSafePhoneActivity.this, "修改失败，请稍后再试");	
				break;
			// 99 and 100 only report whether the SMS request succeeded. The countdown keeps
			// running either way.
			case 99:
				T.showShort(ChangeSafePhoneActivity.this, "短信发送成功");
				break;
			case 100:
				T.showShort(ChangeSafePhoneActivity.this, "短信发送失败");
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		SharedPreferences sp=this.getSharedPreferences("login_info", Context.MODE_PRIVATE);
	 	id=sp.getString("id", "0");
		tel = sp.getString("phoneNum", "0");
		StringBuffer sb=new StringBuffer(tel);
		// Characters at indexes 3 to 6 are masked, so 13812345678 becomes 138****5678. Shorter
		// values, such as the default "0", are shown unchanged.
		if (sb.length() >= 7)
			sb.replace(3, 7, "****");
		tv_old_phone.setText(sb.toString());	
	}
	public void toChangePhone(final String id,final String tel,final String ntel,final String code){
		if (NetWorkUtils.checkNetWork(this)) {
			pressDialog = MyDialogs.showDialog(this, "正在保存...");
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					// This runs on the executor thread. Only the what-code crosses to the handler.
					isChange = DriverController.ChangePhone(id, tel, ntel, code);
					if (isChange) {
						handler.sendEmptyMessage(97);
					} else {
						handler.sendEmptyMessage(98);
					}
				}
			});
		}else{
			T.showShort(this, "网络出现问题");
		}
	}
	/**
	 * 获取验证码
	 * @param phone
	 * @param code
	 */
	public void getCode(final String phone,final String code){
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				codeSent =Usercontroller.codeCheck(phone, code);
				if (codeSent) {
					handler.sendEmptyMessage(99);
				}else{
					handler.sendEmptyMessage(100);
				}
			}
		});
	}
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_change_phone_code.setText("重新获取验证");
			btn_change_phone_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabling the button on every tick keeps it unclickable for the whole countdown.
			// Only onFinish enables it again.
			btn_change_phone_code.setClickable(false);
			// Whole seconds left, rounded down: 59400 ms shows 59.
			btn_change_phone_code.setText(millisUntilFinished / 1000 + "秒后重新发送");

		}
	}
	
}
