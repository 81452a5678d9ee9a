/*
 * Shows the logged-in driver's past orders in a paged pull-to-refresh list, and opens a map screen
 * for a tapped row. The driver id comes from the "login_info" preferences, and each page is
 * fetched on executorService. The result goes into dataList, and the worker posts 97 (rows found)
 * or 98 (none) to the handler on the main thread. The handler formats the rows, merges them into
 * dataList2 and rebinds the list.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.adapter.DriverOrderListAdapter;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.bean.DriverOrderListInfo;
import com.cytaria.hemaiwuliu.controller.DriverController;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.aty_driver_log)
public class DriverLogActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private HeadDialog pressDialog;
	private PullToRefreshListView lv;
	private DriverOrderListAdapter adapter;
	private List<DriverOrderListInfo> dataList;
	/**
	 * Every row shown so far, across all loaded pages; it backs the adapter and is what
	 * onItemClick indexes into.
	 */
	private List<DriverOrderListInfo> dataList2 = new ArrayList<DriverOrderListInfo>();
	/**
	 * Page sent with the next request; starts at 1 and is changed by the refresh callbacks before
	 * each fetch.
	 */
	private int page = 1;
	String id;
	List<Map<String, Double>> list;

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		dataList = new ArrayList<DriverOrderListInfo>();
		lv = (PullToRefreshListView) findViewById(R.id.lv_driver_log);
		// BOTH enables pull-down and pull-up, so both callbacks below can fire.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		id = this.getSharedPreferences("login_info", MODE_PRIVATE)
				.getString("id", "");
		getDataList(id);

		lv.setOnItemClickListener(this);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down starts again from page 1. The old rows stay shown until page 1 arrives,
				// which replaces them (97).
				page = 1;
				getDataList(id);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page, whose rows are appended after the ones already
				// shown.
				page++;
				getDataList(id);
			}
		});
	}

	private void getDataList(final String id) {
		// Without a network no request is made; the refresh indicator still has to be stopped here
		// or it keeps spinning.
		if (!NetWorkUtils.checkNetWork(this)) {
			T.showShort(this, "网络出现问题");
			lv.onRefreshComplete();
		} else {
			pressDialog = MyDialogs.showDialog(this, "正在查询...");
			executorService.submit(new Runnable() {
				@Override
				public void run() {

					// Runs off the main thread and replaces dataList with only this page's rows,
					// which the handler then reads.
					dataList = DriverController.getDriverOrderList(id, page);

					if (dataList.size() > 0) {
						handler.sendEmptyMessage(97);
					} else {
						handler.sendEmptyMessage(98);
					}

				}
			});

		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage can touch views and dismiss
	 * the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 98:
				pressDialog.dismiss();
				// An empty dataList2 means nothing was ever loaded, so "no data" is shown;
				// otherwise earlier pages exist and this reply means there are no more.
				if (dataList2.size() == 0)
					T.showShort(DriverLogActivity.this, "查无数据");
				else
					T.showShort(DriverLogActivity.this, "没有更多了");
				lv.onRefreshComplete();
				break;
			case 97:
				pressDialog.dismiss();
				if (page == 1)
					dataList2.clear();
				for (DriverOrderListInfo oi : dataList) {
					// Blank fid and sid values are shown as a "not found" label. Order type "1"
					// becomes "delivered" and "2" becomes "in transit", and any other code is left
					// as it is.
					if (StringUtils.isEmpty(oi.getFid())) {
						oi.setFid("未查出");
					}
					if (StringUtils.isEmpty(oi.getSid())) {
						oi.setSid("未查出");
					}
					if (oi.getOrder_type().equals("1"))
						oi.setOrder_type("已送达");
					else if (oi.getOrder_type().equals("2"))
						oi.setOrder_type("运送中...");
					dataList2.add(oi);
				}

				// A fresh adapter over the whole of dataList2 is set after each page, so the list
				// shows all pages loaded so far.
				adapter = new DriverOrderListAdapter(DriverLogActivity.this, dataList2,
						R.layout.driver_log_item);
				lv.setAdapter(adapter);
				lv.onRefreshComplete();
			default:
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(this, DrivingMapActivity.class);
		// the pull-to-refresh header takes position 0
		intent.putExtra("info", dataList2.get(position-1));
		startActivity(intent);
	}
}
