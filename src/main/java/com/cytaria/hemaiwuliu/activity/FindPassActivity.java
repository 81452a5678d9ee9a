/*
 * Starts password recovery. It verifies the phone with an SMS code, then passes the phone and code
 * to NewPassActivity. The send works as in registration: a random number is generated and sent
 * through Usercontroller.codeCheck on the executor, and a 60-second TimeCount blocks the send
 * button. The result returns to a main-thread Handler as 99 or 100. The next button only compares
 * the typed code with the generated one; no server call happens there.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.controller.Usercontroller;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;

import java.security.SecureRandom;

/**
 * 找回密码
 */
@ContentView(R.layout.activity_login_forgetpw)
public class FindPassActivity extends BaseActivity {
	@HMWLObject(R.id.forgetpw_zh)
	private EditText phone;
	@HMWLObject(R.id.forgetpw_yz)
	private EditText yzcode;
	@HMWLObject(R.id.forgetpw_djs_bt)
	private Button send_code;
	@HMWLObject(R.id.forgetpw_next)
	private Button next;
	private boolean codeSent;
	/**
	 * Null until a code is requested, so the next button fails the code check before any send.
	 */
	private String nextInt;
	TimeCount time;

	@OnClick({ R.id.forgetpw_djs_bt, R.id.forgetpw_next })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.forgetpw_djs_bt:// 获取验证码
			if (StringUtils.isNullOrEmpty(phone.getText().toString())) {
				Toast.makeText(this, R.string.phone_cannot_empty,
						Toast.LENGTH_SHORT).show();
			} else if (!StringUtils.checkPhone(phone.getText().toString())) {
				T.showShort(this, "请输入正确的手机格式");
			} else {
				// Only reached with a non-empty number in a valid format.
				time = new TimeCount(60000, 1000);
				sendMessage();
				time.start();
			}
			break;
		case R.id.forgetpw_next:// 验证按钮
			if (StringUtils.isNullOrEmpty(phone.getText().toString())) {
				T.showShort(this, "手机号码不能为空");
			} else if (!StringUtils.checkPhone(phone.getText().toString())) {
				T.showShort(this, "请输入正确的手机格式");
			} else if (nextInt == null || !nextInt.equals(yzcode.getText().toString())) {
				T.showShort(this, "验证码错误");
			} else {
				// Both the phone and the typed code go forward as extras for NewPassActivity.
				Intent intent = new Intent(this, NewPassActivity.class);
				intent.putExtra("phone", phone.getText().toString());
				intent.putExtra("code", yzcode.getText().toString());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击获取验证码功能
	 */
	private void sendMessage() {
		SecureRandom random = new SecureRandom();
		// The value ranges from 0 to 999999, with no zero padding.
		nextInt =String.valueOf(random.nextInt(1000000));
		getCode(phone.getText().toString(), nextInt);
	}

	/**
	 * 获取验证码网络请求
	 */
	public void getCode(final String phone, final String code) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread, so the result reaches the UI only through handler
				// messages 99 or 100.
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
	 * 刷新UI
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				T.showShort(FindPassActivity.this, "短信发送成功");
				break;
			case 100:
				T.showShort(FindPassActivity.this, "短信发送失败");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initViewStatic(Bundle savedInstanceState) {

	}

	/**
	 * 设置验证码时间
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			send_code.setText("重新获取验证");
			send_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			// The button is disabled again on every tick until onFinish makes it clickable.
			send_code.setClickable(false);
			send_code.setText(millisUntilFinished / 1000 + "秒后重新发送");

		}
	}

}
