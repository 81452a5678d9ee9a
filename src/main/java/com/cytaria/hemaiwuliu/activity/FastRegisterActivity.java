/*
 * Registers a user with a phone number and password after an SMS code check. Tapping the code
 * button generates a random number and asks Usercontroller.codeCheck, on the shared executor, to
 * send it to the phone. It also starts a 60-second countdown that blocks the button. Submitting
 * checks the fields and the agreement box, compares the typed code locally with the generated one,
 * then calls Usercontroller.Register on the executor. Worker results come back as message codes
 * 97–100 to a main-thread Handler, which shows toasts and, on success, saves the account and opens
 * MainActivity.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cytaria.hemaiwuliu.MainActivity;
import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.bean.Messages;
import com.cytaria.hemaiwuliu.bean.RegisterInfo;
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
import java.util.List;

/**
 * 快速注册
 */
@ContentView(R.layout.aty_client_register)
public class FastRegisterActivity extends BaseActivity {
	@HMWLObject(R.id.register_commit)
	private Button submit;  // 提交
	@HMWLObject(R.id.register_djs_bt)
	private Button get_yzm;  // 获取验证码
	@HMWLObject(R.id.register_username)
	private EditText phone;  // 手机号码
	@HMWLObject(R.id.register_yz)
	private EditText yzm;  // 验证码
	@HMWLObject(R.id.register_password)
	private EditText pwd;  // 密码
	@HMWLObject(R.id.cb_select)
	private CheckBox cb;  // 同意协议CheckBox
	@HMWLObject(R.id.tv_Agreement)
	private TextView protocol;  // 用户协议
	private HeadDialog pressDialog;

	private boolean codeSent;
	/**
	 * The last generated code. It is null until the code button is first used and is replaced on
	 * each send.
	 */
	private String nextInt;
	private TimeCount time;  // 计时器
	/**
	 * Set by the worker before it posts 97 or 98, so the handler reads the value that matches the
	 * message.
	 */
	private RegisterInfo registerInfo;
	/**
	 *    返回信息
	 */
	private Messages mes;
	private List<Object> list;

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
	}

	@OnClick({ R.id.register_djs_bt, R.id.tv_Agreement, R.id.register_commit })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.register_djs_bt:// 获取验证码
			// Only a non-empty number in a valid format starts the send and the timer.
			if (StringUtils.isNullOrEmpty(phone.getText().toString())) {
				Toast.makeText(this, R.string.phone_cannot_empty,
						Toast.LENGTH_SHORT).show();
			} else if (!StringUtils.checkPhone(phone.getText().toString())) {
				T.showShort(this, "请输入正确的手机格式");
			} else {
				// A new timer is made on each send. onTick disables the button, so it cannot be
				// pressed again until onFinish.
				time = new TimeCount(60000, 1000);
				sendMessage();
				time.start();
			}
			break;
		case R.id.tv_Agreement:
			// 协议点击事件
			Intent intent = new Intent(this, APPSeriveAgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.register_commit:
			// Checks run in this order and stop at the first failure: phone empty, password empty,
			// password shorter than 6, code empty, agreement unchecked, phone format, then code
			// match.
			if (StringUtils.isNullOrEmpty(phone.getText().toString())) {
				Toast.makeText(this, R.string.phone_cannot_empty,
						Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isNullOrEmpty(pwd.getText().toString())) {
				Toast.makeText(this, R.string.pwd_cannot_empty,
						Toast.LENGTH_SHORT).show();
			} else if (pwd.getText().toString().length() < 6) {

				Toast.makeText(this, R.string.pwd_cannot_length,
						Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isNullOrEmpty(yzm.getText().toString())) {
				Toast.makeText(this, R.string.yzm_cannot_empty,
						Toast.LENGTH_SHORT).show();
			} else if (!(cb.isChecked() == true)) {
				Toast.makeText(this, "注册之前必须阅读并同意用户协议",
						Toast.LENGTH_SHORT).show();
			} else if (!StringUtils.checkPhone(phone.getText().toString())) {
				T.showShort(this, "请输入正确的手机格式");
			} else {
				// 未获取验证码时 nextInt 为空
				if (nextInt != null && nextInt.equals(yzm.getText().toString())) {
					// The typed code must equal the generated digits exactly. A code from an
					// earlier send no longer matches after a resend.
					getRegister(phone.getText().toString(), pwd.getText()
							.toString(), yzm.getText().toString());
				} else {
					T.showShort(this, "验证码错误");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交注册信息
	 */
	public void getRegister(final String phone, final String pwd,
			final String code) {
		// With no network only a toast appears; no dialog is shown and no request is made.
		if (!NetWorkUtils.checkNetWork(this)) {
			T.showShort(this, "网络出现问题");
		} else {
			pressDialog = MyDialogs.showDialog(this, "正在注册...");
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					// Register returns a list with the RegisterInfo at index 0 and the Messages at
					// index 1. A null RegisterInfo is treated as failure and posts 98.
					list = Usercontroller.Register(phone, pwd, code);
					registerInfo = (RegisterInfo) list.get(0);
					mes = (Messages) list.get(1);
					if (registerInfo != null) {
						handler.sendEmptyMessage(97);
					} else {
						handler.sendEmptyMessage(98);
					}
				}
			});
		}
	}

	/**
	 * 获取手机验证码
	 */
	public void getCode(final String phone, final String code) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				codeSent = Usercontroller.codeCheck(phone, code);
				if (codeSent) {
					handler.sendEmptyMessage(99);
				} else {
					handler.sendEmptyMessage(100);
				}
			}
		});

	}

	/**
	 * 点击获取验证码后发送
	 */
	private void sendMessage() {
		SecureRandom random = new SecureRandom();
		// The value ranges from 0 to 999999. String.valueOf adds no leading zeros, so 4711 becomes
		// "4711".
		nextInt =String.valueOf(random.nextInt(1000000));
		getCode(phone.getText().toString(), nextInt);
	}

	/**
	 * 刷新UI
	 */
	private Handler handler = new Handler() {
		// The Handler is created while the activity is built on the main thread, so this runs
		// there and may touch views.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				T.showShort(FastRegisterActivity.this, "短信发送成功");
				break;
			case 100:
				T.showShort(FastRegisterActivity.this, "短信发送失败");
				break;
			case 97:
				// The dialog exists here because getRegister only posts 97 or 98 after creating
				// it.
				pressDialog.dismiss();
				T.showShort(FastRegisterActivity.this, "注册成功，欢迎登陆示例快运");
				//注册成功后保存信息
				saveAccount(registerInfo.getTel(), pwd.getText().toString(),
						registerInfo.getId(), "0", "0");
				
				// Opens MainActivity with type "0". This activity is not finished here.
				Intent intent = new Intent(FastRegisterActivity.this,
						MainActivity.class);
				intent.putExtra("type", "0");
				startActivity(intent);
				break;
			case 98:
				pressDialog.dismiss();
				// Code "00" in the returned Messages is shown as an already-registered user. Any
				// other code gets the generic failure toast.
				if (mes.getCode().equals("00")) {
					T.showShort(FastRegisterActivity.this, "用户已存在");				
				} else {
					T.showShort(FastRegisterActivity.this, "注册失败，请稍后再试");
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 设置验证码时间
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			get_yzm.setText("重新获取验证");
			get_yzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			get_yzm.setClickable(false);
			// Integer division truncates; for example, 59400 ms left shows as 59.
			get_yzm.setText(millisUntilFinished / 1000 + "秒后重新发送");
		}
	}

}
