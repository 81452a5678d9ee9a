/*
 * Lists the cargo orders along a route and lets the driver grab one. The route comes from the
 * "from" and "to" extras and is cleaned before GetRouteOrder runs on executorService. The handler
 * derives each order's distance, price and default departure text, then fills lists. Tapping a
 * row's button looks up that order and calls DriverOrderOver on a worker thread, whose reply
 * handler2 turns into a message or, on success, opens DriverOrderSuccessActivity.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.adapter.DriverOrderAdapter;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.bean.DriverOrderInfo;
import com.cytaria.hemaiwuliu.bean.Messages;
import com.cytaria.hemaiwuliu.controller.DriverController;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.MapTools;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.aty_order_by_driver_finish)
public class DriverOrderNextActivity extends BaseActivity {

	@HMWLObject(R.id.tv_list_from)
	private TextView from;
	@HMWLObject(R.id.tv_list_to)
	private TextView to;
	@HMWLObject(R.id.lv_orders)
	private ListView list;
	@HMWLObject(R.id.btn_get)
	private Button doIt;
	@HMWLObject(R.id.tv_total)
	private TextView tv_total;
	@HMWLObject(R.id.tv_list_total)
	private TextView total;
	@HMWLObject(R.id.tv_leave_time)
	private TextView leaveTime;

	private DriverOrderAdapter adapter;
	private List<DriverOrderInfo> dataList;
	private HeadDialog pressDialog;
	/**
	 * Backs the adapter, so a row position maps straight to an entry here.
	 */
	List<DriverOrderInfo> lists = new ArrayList<DriverOrderInfo>();
	/**
	 * The order last tapped; handler2 reads its addresses after a successful grab.
	 */
	DriverOrderInfo info = new DriverOrderInfo();
	LatLng pt_start;
	LatLng pt_end;
	String lengthStr;
	double length;
	Messages message;

	@OnClick({ R.id.btn_get })
	public void doIt(View v) {
		String cid = this.getSharedPreferences("login_info", MODE_PRIVATE)
				.getString("id", "");

		// The button sits two levels below the row view, so the grandparent is the row whose
		// position is looked up.
		int index = list.getPositionForView((View) v.getParent().getParent());
		info = lists.get(index);
		isSuccess(cid, info.getOid());

	}

	@Override
	public void initViewStatic(Bundle savedInstanceState) {

		dataList = new ArrayList<DriverOrderInfo>();
		String id = this.getSharedPreferences("login_info", MODE_PRIVATE)
				.getString("id", "");
		String from = getIntent().getStringExtra("from");
		// "不限" becomes an empty filter. Otherwise "未设定", "|" and spaces are removed, so "A | 未设定"
		// becomes "A".
		if (from.equals("不限")) {
			from = "";
		} else {
			from = from.replace("未设定", "").replace("|", "").replace(" ", "");
		}

		String to = getIntent().getStringExtra("to");
		if (to.equals("不限")) {
			to = "";
		} else {
			to = to.replace("未设定", "").replace("|", "").replace(" ", "");
		}

		getDatas(id, from, to);
	}

	public void getDatas(final String id, final String from, final String to) {

		if (!NetWorkUtils.checkNetWork(this)) {
			T.showShort(this, "网络出现问题");
		} else {
			pressDialog = MyDialogs.showDialog(this, "正在查询...");
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					// Runs off the main thread; dataList is read by the handler after the 97
					// message.
					dataList = DriverController.GetRouteOrder(id, from, to);
					if (!dataList.isEmpty()) {
						handler.sendEmptyMessage(97);
					} else {
						handler.sendEmptyMessage(98);
					}

				}
			});

		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 98:
				pressDialog.dismiss();
				T.showShort(DriverOrderNextActivity.this, "此行程暂时没有货运订单");

				break;
			case 97:
				pressDialog.dismiss();

				for (DriverOrderInfo doi : dataList) {
					if (doi.getJingdu1() != null && doi.getJingdu2() != null
							&& doi.getWeidu1() != null && doi.getWeidu2() != null) {
						// The weidu values go in as LatLng's first (latitude) argument and the
						// jingdu values as the second.
						pt_start = new LatLng(
								Double.parseDouble(doi.getWeidu1()),
								Double.parseDouble(doi.getJingdu1()));
						pt_end = new LatLng(
								Double.parseDouble(doi.getWeidu2()),
								Double.parseDouble(doi.getJingdu2()));
						// The digit cut below truncates rather than rounds. For example, "12.3456"
						// has its point at 2 and length 7; since 7 − 2 = 5 > 3 it becomes "12.34",
						// while "12.3" is kept as it is.
						length = MapTools.getLong(pt_start, pt_end) / 1000.0;
						lengthStr = Double.toString(length);
						// keep at most two decimal places
						int point = lengthStr.indexOf(".");
						if (lengthStr.length() - point > 3)
							lengthStr = lengthStr.substring(0, point + 3);
					} else {
						// If any of the four coordinates is missing, the distance shows as "未知"
						// instead of being computed.
						lengthStr = "未知";
					}

					doi.setLength(lengthStr);
					// The price is built from the weight and the length just set, so setLength has
					// to come first.
					doi.setPrice(doi.getWeight(), doi.getLength());
					if (StringUtils.isEmpty(doi.getMenttime()))
						doi.setMenttime("随时出发");
					// Rows are appended to lists; this screen fetches only once, in
					// initViewStatic.
					lists.add(doi);
				}
				adapter = new DriverOrderAdapter(DriverOrderNextActivity.this,
						lists, R.layout.order_item);

				list.setAdapter(adapter);

			default:
				break;
			}
		};
	};

	public void isSuccess(final String cid, final String oid) {

		if (!NetWorkUtils.checkNetWork(this)) {
			T.showShort(this, "网络出现问题");
		} else {
			pressDialog = MyDialogs.showDialog(this, "正在抢单...");
			executorService.submit(new Runnable() {
				@Override
				public void run() {

					message = DriverController.DriverOrderOver(cid, oid);
					// Code "1" means the grab worked. Every other code goes to handler2, which
					// shows a specific message for "2" and "3".
					if (message.getCode().equals("1")) {
						handler2.sendEmptyMessage(97);
					} else
						handler2.sendEmptyMessage(98);
				}
			});

		}
	}

	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 98:
				pressDialog.dismiss();
				if (message.getCode().equals("2"))
					T.showShort(DriverOrderNextActivity.this, "慢了一步，订单已经被抢了");
				else if (message.getCode().equals("3"))
					T.showShort(DriverOrderNextActivity.this, "您的行程还未结束，不能重新接单");
				else
					T.showShort(DriverOrderNextActivity.this, "抢单失败，请稍后再试");
				break;
			case 97:
				pressDialog.dismiss();
				T.showShort(DriverOrderNextActivity.this, "抢单成功！");
				Intent intent = new Intent(DriverOrderNextActivity.this,
						DriverOrderSuccessActivity.class);
				// The success screen gets the grabbed order's own begin and end addresses, not the
				// search route.
				intent.putExtra("from", info.getBegin_address()).putExtra("to", info.getEnd_address());
				startActivity(intent);
				break;

			default:
				break;
			}

		};
	};
}
