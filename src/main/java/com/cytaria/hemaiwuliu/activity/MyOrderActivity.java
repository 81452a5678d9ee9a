/*
 * Shows the details of one order from values passed as intent extras, and the back button closes
 * the screen. Every value is read in initViewStatic and written straight into the views, with the
 * "|" characters removed from the two city strings.
 */
package com.cytaria.hemaiwuliu.activity;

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
 * 我的订单
 * 
 * @category 用于显示我的订单详情
 */
@ContentView(R.layout.aty_myorder)
public class MyOrderActivity extends BaseActivity {
	
	@HMWLObject(R.id.order_number)
	private TextView mNo;//订单编号
	
	@HMWLObject(R.id.order_time)
	private TextView mTime;//下单时间
	
	@HMWLObject(R.id.order_fpcc)
	private TextView mFpcc;//发货地址
	
	@HMWLObject(R.id.order_spcc)
	private TextView mSpcc;//收货地址
	
	@HMWLObject(R.id.order_pay_style)
	private TextView mPaystyle;//支付方式
	
	@HMWLObject(R.id.tv_back)
	private Button mBack;//返回按钮
	
	/**
	 * Order id read from the "oid" extra and shown after the "订单号码:" label.
	 */
	String id;//订单号

	@OnClick({R.id.tv_back })
	public void Onclick(View v){
		switch(v.getId()){
		case R.id.tv_back:
			finish();
			break;
		}
	}
	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		
		// getExtras() has to return a bundle, and the fpcc and spcc extras have to be present,
		// since replace is called on them directly.
		id = getIntent().getExtras().getString("oid");
		String time = getIntent().getExtras().getString("time");
		// All "|" characters are removed from the city string before it is joined to the detailed
		// address; for example "A|B|" plus "C" shows "ABC".
		String fpcc = getIntent().getExtras().getString("fpcc").replace("|", "");
		String faddress = getIntent().getExtras().getString("faddress");
		String spcc = getIntent().getExtras().getString("spcc").replace("|", "");
		String saddress = getIntent().getExtras().getString("saddress");
		String pay_type = getIntent().getExtras().getString("pay_type");
		mNo.setText("订单号码:"+id);
		mTime.setText(time);
		mFpcc.setText(fpcc+faddress);
		mSpcc.setText(spcc+saddress);
		mPaystyle.setText("支付方式:"+pay_type);
	}
}
