/*
 * Shows the result of a withdrawal. The card and amount strings arrive as intent extras and are
 * displayed unchanged. Both the confirm button and Back lead to MainActivity, but only Back pops
 * all other activities first.
 */
package com.cytaria.hemaiwuliu.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.MainActivity;
import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.MyActivityManager;

/**
 * 提现成功
 */
@ContentView(R.layout.aty_getmoney_success)
public class GetMoneySuccessActivity extends BaseActivity {
	@HMWLObject(R.id.tv_bank_card)
	private TextView tv_bank_card;
	@HMWLObject(R.id.success_money)
	private TextView success_money;
	@HMWLObject(R.id.btn_getmoney_ok)
	private Button success;

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		// Callers must put "card" and "money" as strings, and getExtras() must not be null.
		String card = getIntent().getExtras().getString("card");
		String money = getIntent().getExtras().getString("money");
		tv_bank_card.setText(card);
		success_money.setText(money);
	}

	@OnClick(R.id.btn_getmoney_ok)
	public void ok(View view) {
		// No activities are popped here, unlike on the Back path.
		openActivity(MainActivity.class);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回MainActivity
			MyActivityManager.getInstance().popAllActivityExceptOne(
					MainActivity.class);
			// Returning true consumes the key, so the default Back handling does not run after the
			// pop.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
