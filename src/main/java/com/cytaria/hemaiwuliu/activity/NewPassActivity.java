/*
 * Lets a user set a new password after a forgotten-password step. save checks the two entries,
 * dosave takes the phone number from the launching intent, and changePwd sends the phone, the
 * password and the "code" extra to DriverController.fogetPwd on a worker thread. The worker
 * reports back through handler with 97 for success or 98 for failure. handler then closes the
 * progress dialog, shows a toast and, on success, opens LoginActivity.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.controller.DriverController;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.util.ToastUtil;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;

/**
 *  新密码页面
 *
 */
@ContentView(R.layout.activity_login_newpw)
public class NewPassActivity extends BaseActivity {
	@HMWLObject(R.id.newpw)																		   //新密码输入框
	
	private EditText newpwd;

	@HMWLObject(R.id.newpw_again)																	//再次输入新密码
	
	private EditText newpwd_again;

	@HMWLObject(R.id.newpw_save)																	//确认
	
	private Button save;
	

	/**
	 * Written by the worker task in changePwd and read straight after, within that same task.
	 */
	private boolean isSuccess;

	private HeadDialog pressDialog;

	/**
	 * Created on the main thread with the default looper, so handleMessage runs on the UI thread,
	 * where dialogs and activities may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 97:
				pressDialog.dismiss();
				T.showShort(NewPassActivity.this, "修改成功");
				Intent intent=new Intent(NewPassActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			case 98:
				pressDialog.dismiss();
				T.showShort(NewPassActivity.this, "修改失败，请稍后再试");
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
	 * Checks run in order, and the first failure shows a toast and stops: either field empty, the
	 * fields differ, then fewer than 6 characters. So "abc123" in both fields passes and "abc12"
	 * is rejected. Because the fields already match at that point, checking apwd's length covers
	 * both.
	 */
	@OnClick(R.id.newpw_save)
	public void save(View v){
		String npwd=newpwd.getText().toString();
		String apwd=newpwd_again.getText().toString();
		if(StringUtils.isNullOrEmpty(npwd)||StringUtils.isNullOrEmpty(apwd)){
			ToastUtil.shortToast(this, R.string.pwd_cannot_empty);
			return;
		}else if(!apwd.equals(npwd)){
			ToastUtil.shortToast(this, R.string.pwd_on_same);
			return;
		}else if(apwd.length()<6){
			ToastUtil.shortToast(this, "密码必须大于六位数");
			return;
		}else{
			dosave();
		}
	}

	private void dosave() {
		// The phone number comes from the "phone" extra set by the screen that opened this one, and
		// the code sent to it from the "code" extra.
		String tel=getIntent().getStringExtra("phone");
		String pwd=newpwd.getText().toString();
		changePwd(tel,pwd);
	}
	/**
	 * 这个接口用于忘记密码
	 * 
	 * @param phone
	 *            号码
	 */
	public void changePwd(final String phone, final String pwd) {

		if (!NetWorkUtils.checkNetWork(this)) {
			T.showShort(this, "网络出现问题");
		} else {
			// Assigned before the task is submitted because both handler branches dismiss it.
			pressDialog = MyDialogs.showDialog(this, "密码修改中...");
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					isSuccess = DriverController.fogetPwd(phone,pwd,getIntent().getStringExtra("code"));
					if (isSuccess) {
						handler.sendEmptyMessage(97);
					} else {
						handler.sendEmptyMessage(98);
					}
				}
			});

		}

	}
}
