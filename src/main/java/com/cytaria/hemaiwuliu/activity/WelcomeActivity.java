package com.cytaria.hemaiwuliu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cytaria.hemaiwuliu.MainActivity;
import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.ioc.ContentView;

@ContentView(R.layout.aty_welcome)
public class WelcomeActivity extends BaseActivity {

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		// After 3000 ms the message starts MainActivity in place of this screen, unless the user has
		// already closed it. Returning false lets the handler's own handleMessage run as well.
		new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (!isFinishing()) {
					startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
					finish();
				}
				return false;
			}
		}).sendEmptyMessageDelayed(0, 3 * 1000);
	}

}
