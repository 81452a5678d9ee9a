package com.cytaria.hemaiwuliu.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;

/**
 * 在线支付：extra "oid" is the order to pay.
 */
@ContentView(R.layout.aty_pay)
public class PayOnlineActivity extends BaseActivity {
	@HMWLObject(R.id.tv_oid)
	private TextView tv_oid;

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		tv_oid.setText(getIntent().getStringExtra("oid"));
	}

}
