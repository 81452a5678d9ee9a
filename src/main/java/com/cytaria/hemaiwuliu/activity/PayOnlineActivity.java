/*
 * Loads the order's price on one worker and, when the pay button is tapped, pays on another. Both
 * workers post a code to handler, which closes the loading dialog and shows the result on the main
 * thread. price and paid are set only by the load and guard toPay, so tapping before the load
 * finishes does nothing. A successful payment closes the screen.
 */
package com.cytaria.hemaiwuliu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.bean.OrderDetailBean;
import com.cytaria.hemaiwuliu.controller.Usercontroller;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;

import java.util.List;

import pay.Payment;

/**
 * 在线支付：extra "oid" is the order to pay. Its price comes from Usercontroller.orderData; the
 * payment goes through pay.Payment, and the server confirms it with Usercontroller.payOrder.
 */
@ContentView(R.layout.aty_pay)
public class PayOnlineActivity extends BaseActivity {
	@HMWLObject(R.id.tv_oid)
	private TextView tv_oid;
	@HMWLObject(R.id.tv_allmoney)
	private TextView tv_allmoney;
	private String oid, price;
	/**
	 * True only when the loaded record's pay_state is "1".
	 */
	private boolean paid;
	private HeadDialog pressDialog;

	// 97 order loaded, 98 not loaded, 99 paid, 100 not paid
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			pressDialog.dismiss();
			if (msg.what == 97) {
				tv_allmoney.setText(price + "元");
			} else if (msg.what == 98) {
				T.showShort(PayOnlineActivity.this, "获取订单失败");
			} else if (msg.what == 99) {
				T.showShort(PayOnlineActivity.this, "支付成功");
				finish();
			} else {
				T.showShort(PayOnlineActivity.this, "支付未完成，订单未支付");
			}
		}
	};

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		oid = getIntent().getStringExtra("oid");
		tv_oid.setText(oid);
		pressDialog = MyDialogs.showDialog(this, "正在加载...");
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				List<OrderDetailBean> list = Usercontroller.orderData(oid);
				if (list != null && list.size() > 0) {
					price = list.get(0).getPrice();
					paid = "1".equals(list.get(0).getPay_state());
				}
				// A record whose price is null counts as not loaded, the same as no record at all.
				handler.sendEmptyMessage(price != null ? 97 : 98);
			}
		});
	}

	@OnClick(R.id.btn_topay)
	public void toPay(View v) {
		// Checked first, so a paid order says so even though its price is known.
		if (paid) {
			T.showShort(this, "该订单已支付");
			return;
		}
		// No price means the order did not load or is still loading; the tap is ignored without a
		// message.
		if (price == null) {
			return;
		}
		pressDialog = MyDialogs.showDialog(this, "正在支付...");
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				String trade = Payment.pay(oid, price);
				// The && stops at a null trade, so payOrder is asked only about a payment that
				// went through; success needs both steps.
				handler.sendEmptyMessage(trade != null && Usercontroller.payOrder(oid, trade) ? 99 : 100);
			}
		});
	}
}
