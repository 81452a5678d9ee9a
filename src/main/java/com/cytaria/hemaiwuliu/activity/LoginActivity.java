/*
 * Handles phone-and-password login, both from the submit button and automatically on start when
 * saved credentials are found in the login_info preferences. LandShow validates the input, then
 * getLogin runs Usercontroller.Login on executorService and reports back through handler with what
 * 97 (success) or 98 (failure). The worker thread and the handler share the user, mes and list
 * fields, so the worker sets them before it sends the message. On success the account is saved,
 * city_info is cleared and MainActivity opens. The back key needs two presses within two seconds
 * to close every activity.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.MainActivity;
import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.bean.Messages;
import com.cytaria.hemaiwuliu.bean.User;
import com.cytaria.hemaiwuliu.controller.Usercontroller;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.MyActivityManager;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;
import com.umeng.message.UmengRegistrar;

import java.util.List;

/**
 * 登录界面
 * @category 用于登录
 */
@ContentView(R.layout.aty_login)
public class LoginActivity extends BaseActivity {
	@HMWLObject(R.id.login_username)
	private EditText userName;
	@HMWLObject(R.id.login_password)
	private EditText pwd;
	@HMWLObject(R.id.zhuce)
	private TextView zhuce;
	@HMWLObject(R.id.login_find_pwd)
	private TextView find_pwd;
	@HMWLObject(R.id.login_commit)
	private Button commit;
	private HeadDialog pressDialog;
	private User user;//用户实体信息
	List<Object> list;
	/**
	 * Time of the last back press that showed the exit prompt; 0 means the first press always
	 * shows the prompt.
	 */
	private long exitTime = 0;//记录第一次点击的时间
	private Context context;//上下文类
	private Messages mes;//返回值得实体
	String token; //设备标识，用来推送
	/**
	 * Built during construction on the UI thread, so handleMessage runs there and can touch the
	 * dialog and views that the worker thread must not.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 97:
				pressDialog.dismiss();
				// The stored password comes from the field's untrimmed text, while the login
				// itself was sent with the trimmed value.
				saveAccount(user.getTel(),pwd.getText().toString(),user.getId(),user.getType(),user.getState());
				// Clears all saved city_info entries before MainActivity starts, so nothing from
				// an earlier session carries over.
				SharedPreferences sp = LoginActivity.this.getSharedPreferences("city_info", Context.MODE_PRIVATE);
				sp.edit().clear().commit();
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				break;
				
			case 98:
				pressDialog.dismiss();
				// The server code picks the toast: "00" means unknown user, "01" means wrong
				// password, and any other code is reported as a locked account.
				if (mes.getCode().equals("00")) {
					T.showShort(LoginActivity.this, "用户不存在");
				}else if (mes.getCode().equals("01")) {
					T.showShort(LoginActivity.this, "输入的密码有误");
				}
				else {
					T.showShort(LoginActivity.this, "用户被锁定");
				}
				break;
			}
		};
	};

	@OnClick({R.id.zhuce,R.id.login_find_pwd})
	public void click(View v){
		switch (v.getId()) {
		case R.id.zhuce:
			openActivity(FastRegisterActivity.class);
			break;
		case R.id.login_find_pwd:
			openActivity(FindPassActivity.class);
			break;
		}
	}
	
	//确保登陆信息正确
	@OnClick(R.id.login_commit)
	public void submit(View v){
		LandShow();
	}
	
	//点击登录进行加载和登录判断
	public void LandShow(){
		String phones = userName.getText().toString().trim();
		String pwds = pwd.getText().toString().trim();
		// The checks run in order and show only the first failure, so an empty phone field never
		// reaches the format check.
		if (StringUtils.isEmpty(phones)) {
			T.showShort(LoginActivity.this, "请输入手机号");
			
		}else if (!StringUtils.checkPhone(phones)) {
			T.showShort(LoginActivity.this, "请输入正确的手机格式");
		}else if (StringUtils.isEmpty(pwds)) {
			T.showShort(LoginActivity.this, "请输入密码");
		}else {
			getLogin(phones, pwds,token);
		}
	}
	
	//登录中加载框
	public void getLogin(final String mobile, final String password,final String token){
		// With no network, no dialog is shown and no task is submitted.
		if(!NetWorkUtils.checkNetWork(this)){
			T.showShort(this, "网络出现问题");
		}else{
			pressDialog = MyDialogs.showDialog(LoginActivity.this, "正在登陆...");
			executorService.submit(new Runnable() {
				
				@Override
				public void run() {
					// Index 0 of the returned list is read as the User and index 1 as the
					// Messages; a null user sends the 98 path, which relies on mes being set.
					list = Usercontroller.Login(mobile,password,token);
					user = (User)list.get(0);
					mes = (Messages) list.get(1);
					if (user != null) {
						handler.sendEmptyMessage(97);
					}else {
						handler.sendEmptyMessage(98);
					}
				}
			});
					
		}
	}

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		context  =this;
		//注册的声明标识，用于消息推送
		token = UmengRegistrar.getRegistrationId(context);
		SharedPreferences preference = getSharedPreferences("login_info",Context.MODE_PRIVATE);
		String phoneNum = preference.getString("phoneNum","");
		String passwd = preference.getString("pwd","");
		// Pre-fills both fields from login_info and starts a login with the saved values, with no
		// button press.
		if (phoneNum !="") {
			userName.setText(phoneNum);
			pwd.setText(passwd);
			getLogin(phoneNum, passwd, token);
		}
	}
	
	//双击退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//退出程序
	public void exitApp(){
		// Example: a press at 10000 ms sets exitTime; a second press at 11500 ms (1500 ≤ 2000)
		// exits, but one at 12500 ms only shows the prompt again.
		if (System.currentTimeMillis() - exitTime > 2000) {
			T.showShort(context, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			T.showShort(context, "期待您的再次光临~");
			MyActivityManager.getInstance().popAllActivityExceptOne(null);
		}
	}

}
