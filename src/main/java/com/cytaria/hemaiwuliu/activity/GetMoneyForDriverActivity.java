/*
 * Lets a driver choose to withdraw money or leave. The withdraw button opens
 * GetMoneyToCardActivity through openActivity, and cancel finishes this screen. The OnClick
 * annotation routes both buttons to choose, which tells them apart by view id.
 */
package com.cytaria.hemaiwuliu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;

@ContentView(R.layout.aty_getmoney_driver)
public class GetMoneyForDriverActivity extends BaseActivity{
	@HMWLObject(R.id.btn_getmoney)
	private Button btn_tx;
	@HMWLObject(R.id.btn_cancel)
	private Button btn_cancel;
	@OnClick({R.id.btn_getmoney,R.id.btn_cancel})
	public void choose(View view){
		switch (view.getId()) {
		case R.id.btn_getmoney:
			openActivity(GetMoneyToCardActivity.class);
			break;
		case R.id.btn_cancel:
			// Cancel only closes this screen.
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		
	}
}
