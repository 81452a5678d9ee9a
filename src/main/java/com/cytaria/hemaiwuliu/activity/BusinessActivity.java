/*
 * Menu screen with two text views that open the collect-on-delivery and insured-transport screens.
 * It sets its layout, looks up the views and registers itself as their click listener in onCreate
 * instead of using annotations.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;

public class BusinessActivity extends BaseActivity implements View.OnClickListener{
	private TextView daishou,baojia;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_business);
		daishou=(TextView) findViewById(R.id.tv_dshk);
		baojia=(TextView) findViewById(R.id.tv_bjys);
		daishou.setOnClickListener(this);
		baojia.setOnClickListener(this);
	}
	@Override
	public void initViewStatic(Bundle savedInstanceState) {
	}
	@Override
	public void onClick(View v) {
		// Each id starts one screen; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.tv_dshk:
			Intent intent=new Intent(this,CollectingMoneyActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_bjys:
			Intent intent1=new Intent(this,InsuredTransportActivity.class);
			startActivity(intent1);
			break;
		}
	}

}
