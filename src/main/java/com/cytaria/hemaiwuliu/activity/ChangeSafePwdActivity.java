/*
 * Changes the account password. The save tap reads the id from login_info, checks the three
 * fields, and sends the old and new passwords to DriverController.ChangePwd on a worker thread
 * behind a progress dialog. The returned Messages object is kept in a field so the main-thread
 * handler can read its code. A code of "1" clears login_info and opens LoginActivity, and anything
 * else shows an error toast.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.bean.Messages;
import com.cytaria.hemaiwuliu.controller.DriverController;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;

/**
 * 修改安全中心的密码
 */
@ContentView(R.layout.aty_set_safe_changepwd)
public class ChangeSafePwdActivity extends BaseActivity {
	@HMWLObject(R.id.oldpw_change)
	private EditText oldpw_change;
	@HMWLObject(R.id.newpw_change)
	private EditText newpw_change;
	@HMWLObject(R.id.newpw_again_change)
	private EditText newpw_again_change;
	@HMWLObject(R.id.newpw_save_change)
	private Button newpw_save_change;
	/**
	 * The worker sets this before it posts 97 or 98, so the handler reads the result of that
	 * request.
	 */
	Messages message;
	private HeadDialog pressDialog;
	@OnClick(R.id.newpw_save_change)
	public void change(View v) {
		SharedPreferences sp=this.getSharedPreferences("login_info", Context.MODE_PRIVATE);
	 	String id=sp.getString("id", "0");
		String opwd=oldpw_change.getText().toString();
		String npwd=newpw_change.getText().toString();
		String npwd2=newpw_again_change.getText().toString();
		// The checks run in this order and only the first failure is reported. For example, an
		// empty old password is reported before a mismatch.
		if (StringUtils.isEmpty(opwd)) {
			T.showShort(this, "旧密码不能为空");
		} else if (StringUtils.isEmpty(npwd)) {
			T.showShort(this, "新密码不能为空");
		} else if (!npwd.equals(npwd2)) {
			T.showShort(this, "两次输入的新密码必须一致");
		} else if (npwd.length()<6){
			T.showShort(this, "新密码必须大于6位数");
		}else{
			toChangePwd(id,opwd,npwd);
		}
	}
	/**
	 * 修改密码
	 */
	public void toChangePwd(final String id,final String opwd, final String npwd) {
		if (NetWorkUtils.checkNetWork(this)) {
			pressDialog = MyDialogs.showDialog(this, "密码修改中...");
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					message = DriverController.ChangePwd(id,opwd, npwd);
					if (message.getCode().equals("1")) {
						handler.sendEmptyMessage(97);
					}else{
						handler.sendEmptyMessage(98);
					}
				}
			});
		} else {
			T.showShort(this, "网络出现问题");
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 97:
				pressDialog.dismiss();
				SharedPreferences sp=getSharedPreferences("login_info", Context.MODE_PRIVATE);
		        SharedPreferences.Editor ed=sp.edit();
		        ed.clear();
		        ed.commit();
				T.showShort(ChangeSafePwdActivity.this, "修改成功");
				Intent intent=new Intent(ChangeSafePwdActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			case 98:
				pressDialog.dismiss();
				// A code of "00" marks a wrong old password. Any other code that is not "1" gets
				// the generic failure message.
				if (message.getCode().equals("00")) {
					T.showShort(ChangeSafePwdActivity.this, "旧密码错误，请确认旧密码是否有误");
				} else {
					T.showShort(ChangeSafePwdActivity.this, "修改失败，请稍后再试");
				}
				break;

			default:
				break;
			}
		}
	};
	@Override
 	public void initViewStatic(Bundle savedInstanceState) {
		
	}
}
