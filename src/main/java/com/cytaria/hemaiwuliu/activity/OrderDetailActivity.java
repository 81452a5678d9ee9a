/*
 * Loads one order's detail off the main thread and fills the screen from its first record.
 * initViewStatic checks the network, shows a loading dialog and submits Usercontroller.orderData
 * to the shared executor. The worker stores the result in list and posts 97 or 98 to handler,
 * which closes the dialog and either calls show or reports the failure. list is written only by
 * the worker and read only after its message arrives.
 */
package com.cytaria.hemaiwuliu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.bean.OrderDetailBean;
import com.cytaria.hemaiwuliu.controller.Usercontroller;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;

import java.util.List;

/**
 * 订单详情：extra "Oid" is the order; its detail comes from Usercontroller.orderData.
 */
@ContentView(R.layout.aty_order_details)
public class OrderDetailActivity extends BaseActivity {
	@HMWLObject(R.id.tv_oid)
	private TextView tv_oid;
	@HMWLObject(R.id.tv_order_name)
	private TextView tv_order_name;
	@HMWLObject(R.id.tv_order_phone)
	private TextView tv_order_phone;
	@HMWLObject(R.id.tv_Consignee)
	private TextView tv_Consignee;
	@HMWLObject(R.id.tv_goodsName)
	private TextView tv_goodsName;
	@HMWLObject(R.id.tv_order_goods)
	private TextView tv_order_goods;
	@HMWLObject(R.id.tv_goodsWeight)
	private TextView tv_goodsWeight;
	@HMWLObject(R.id.tv_Receiptstate)
	private TextView tv_Receiptstate;
	@HMWLObject(R.id.tv_Paystate)
	private TextView tv_Paystate;
	@HMWLObject(R.id.tv_carNumber)
	private TextView tv_carNumber;
	private HeadDialog pressDialog;
	private List<OrderDetailBean> list;
	/** Labels of order_type "1" to "5", as in the order list. */
	private static final String[] STATES = { "已签收", "派送中", "已确认", "未处理", "已作废" };

	/**
	 * Built on the thread that creates the activity, the main thread, so handleMessage may touch
	 * the views; 97 means at least one record came back, and anything else is a failure.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			pressDialog.dismiss();
			if (msg.what == 97) {
				show(list.get(0));
			} else {
				T.showShort(OrderDetailActivity.this, "获取订单详情失败");
			}
		}
	};

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		final String oid = getIntent().getStringExtra("Oid");
		// With no network the method returns before any dialog or request, leaving every field
		// empty.
		if (!NetWorkUtils.checkNetWork(this)) {
			T.showShort(this, "网络出现问题");
			return;
		}
		pressDialog = MyDialogs.showDialog(this, "正在加载...");
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				list = Usercontroller.orderData(oid);
				handler.sendEmptyMessage(list != null && list.size() > 0 ? 97 : 98);
			}
		});
	}

	private void show(OrderDetailBean bean) {
		tv_oid.setText(bean.getOid());
		tv_order_name.setText(bean.getFname());
		tv_order_phone.setText(bean.getFtel());
		tv_Consignee.setText(bean.getSname() + " " + bean.getStel());
		tv_goodsName.setText(bean.getGname());
		tv_order_goods.setText(bean.getGtype());
		tv_goodsWeight.setText(bean.getGweight());
		String type = bean.getOrder_type();
		// order_type "3" gives STATES[2], 已确认; anything but a single digit from 1 to 5, null
		// included, leaves the field empty.
		tv_Receiptstate.setText(type != null && type.matches("[1-5]") ? STATES[Integer.parseInt(type) - 1] : "");
		// Only pay_state "0" reads as unpaid; any other value, null included, shows 已支付.
		tv_Paystate.setText("0".equals(bean.getPay_state()) ? "未支付" : "已支付");
		tv_carNumber.setText(bean.getCar_number());
	}
}
