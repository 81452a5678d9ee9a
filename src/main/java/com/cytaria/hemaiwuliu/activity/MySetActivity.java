/*
 * Settings screen that opens the security and about pages or logs the user out. Logging out clears
 * the login_info preferences and then opens LoginActivity.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;

/**
 * 设置界面
 */
@ContentView(R.layout.aty_setup)
public class MySetActivity extends BaseActivity {
	
	@HMWLObject(R.id.set_Safety)
	private TextView set_Safety;// 安全设置
	@HMWLObject(R.id.about_cytaria)
	private TextView about_cytaria;// 关于和迈
	@HMWLObject(R.id.quit_login)
	private Button quit_login;//退出登录

	@OnClick({ R.id.set_Safety, R.id.about_cytaria,R.id.quit_login })
	public void doSome(View v) {
		switch (v.getId()) {
		case R.id.set_Safety:// 安全设置
			openActivity(SafeSetActivity.class);
			break;
		case R.id.about_cytaria:// 关于和迈
			openActivity(AboutActivity.class);
			break;
		case R.id.quit_login://退出登录，要清除缓存的数据
			// The same login_info file holds the phoneNum and pwd entries that LoginActivity reads
			// on start, so clearing it stops the automatic login there.
			SharedPreferences preference = getSharedPreferences("login_info",MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			editor.clear();
			// commit writes synchronously, so the entries are gone before LoginActivity reads them
			// in its startup.
			editor.commit();
			openActivity(LoginActivity.class);
			break;
		}
	}

	@Override
	public void initViewStatic(Bundle savedInstanceState) {

	}

}
