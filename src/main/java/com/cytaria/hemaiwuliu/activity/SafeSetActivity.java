package com.cytaria.hemaiwuliu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;

/**
 * 设置账户安全的界面
 */
@ContentView(R.layout.aty_set_safe)
public class SafeSetActivity extends BaseActivity {
	@HMWLObject(R.id.tochangepwd)
	private TextView changepwd;
	@HMWLObject(R.id.tochangephone)
	private TextView changephone;
	@HMWLObject(R.id.tv_phone_old)
	private TextView tv_phone_old;
	@OnClick({R.id.tochangepwd,R.id.tochangephone})
	public void toChange(View v){
		switch (v.getId()) {
		case R.id.tochangephone:
			openActivity(ChangeSafePhoneActivity.class);//修改手机号
			break;
		case R.id.tochangepwd:
			openActivity(ChangeSafePwdActivity.class);//修改登录密码
			break;
		}
	}

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		SharedPreferences read = getSharedPreferences("login_info", Context.MODE_PRIVATE);
		String tel = read.getString("phoneNum", "0");
		StringBuffer sb = new StringBuffer(tel);
		// Masks the four characters after the first three. An 11-digit number "13812345678" shows
		// as "138****5678"; a shorter one, such as the "0" saved when nobody is logged in, shows as it is.
		if (sb.length() >= 7)
			sb.replace(3, 7, "****");
		tv_phone_old.setText(sb.toString());
	}

}
