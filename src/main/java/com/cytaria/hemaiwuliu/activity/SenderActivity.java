/*
 * Lists the logged-in user's sender or recipient addresses a page at a time in a pull-to-refresh
 * list; in picking mode it returns a tapped address to the caller. Each load runs
 * DriverController.refershAddress on the executor, stores that page in addressInfos and posts
 * message 97 (rows found) or 98 (none) to handler1. The handler appends to addressAll, the list
 * behind the adapter, and ends the refresh. Pull-down and onResume clear addressAll and restart at
 * page 1; pull-up asks for the next page.
 */
package com.cytaria.hemaiwuliu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.adapter.AddressAdapter;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.bean.AddressInfo;
import com.cytaria.hemaiwuliu.controller.DriverController;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;
import com.cytaria.hemaiwuliu.weight.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SenderActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_addsender;
	PullToRefreshListView list;
	/**
	 * Page number sent with the next request, starting at 1.
	 */
	int page = 1;
	List<AddressInfo> addressInfos = new ArrayList<>();
	AddressAdapter adapter;
	LinearLayout layout;
	String id;
	private Handler handler = new Handler();
	/**
	 * Holds every page loaded since the last reset; the adapter shows this list, while
	 * addressInfos holds only the latest page.
	 */
	List<AddressInfo> addressAll = new ArrayList<>();
	private HeadDialog pressDialog;
	// 1 表示发件人 0表示收件人
	public int num;
	/**
	 * Read from the "state" extra; when non-zero, tapping an address returns it to the caller.
	 */
	public int state;
	private Intent intent;
	private AddressInfo item;
	private TextView mdata;
	private TitleBar bar;
	private Handler handler1 = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 97:
				pressDialog.dismiss();
				// addressInfos was filled on the worker thread; it is appended here on the main
				// thread, where the adapter reads addressAll.
				addressAll.addAll(addressInfos);
				getListData();
				list.onRefreshComplete();
				adapter.notifyDataSetChanged();
				break;
			case 98:
				pressDialog.dismiss();
				// An empty first page shows the no-data text in place of the list; an empty later
				// page only reports that there is nothing more.
				if (addressAll.size() == 0) {
					mdata.setVisibility(View.VISIBLE);
					list.setVisibility(View.GONE);
					list.onRefreshComplete();
				} else {
					T.showShort(SenderActivity.this, "没有更多数据");
					list.onRefreshComplete();
					adapter.notifyDataSetChanged();
				}
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_sender_address);
		initView();
	}

	private void initView() {
		bar = (TitleBar) findViewById(R.id.titleBar);
		// getExtras() is used directly, so the starting intent must carry extras; "number" picks
		// sender (1) or recipient (0) addresses and is sent to the server as name_value.
		num = getIntent().getExtras().getInt("number");
		state = getIntent().getExtras().getInt("state");
		SharedPreferences read = getSharedPreferences("login_info", Context.MODE_PRIVATE);
		id = read.getString("id", "");
		mdata = (TextView) findViewById(R.id.tv_data);
		btn_addsender = (Button) findViewById(R.id.btn_addsender);// 添加发收人
		list = (PullToRefreshListView) findViewById(R.id.lv_sender_address);

		// BOTH enables pull-down reload and pull-up loading of the next page.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new AddressAdapter(this, addressAll, R.layout.item_sender_lv);
		list.setAdapter(adapter);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				addressAll.clear();
				page = 1;

				getAddressInfo(id, num + "", page + "");

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getAddressInfo(id, num + "", page + "");

			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (state != 0) {
					intent = new Intent();
					// Subtracts one from the clicked row position to get the adapter index; the
					// item goes back under the "item" extra with RESULT_OK.
					item = adapter.getItem(position - 1);
					intent.putExtra("item", item);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});

		btn_addsender.setOnClickListener(this);
	}

	private void getListData() {
		if (addressAll.size() > 0) {
			mdata.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
		}
		adapter = new AddressAdapter(SenderActivity.this, addressAll, R.layout.aty_customer_order);
		list.setAdapter(adapter);
	}

	@Override
	public void initViewStatic(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_addsender:
			Intent intent = new Intent(SenderActivity.this, AddSenderActivity.class);
			intent.putExtra("value", num);
			startActivity(intent);
			break;

		}
	}

	@Override
	public void onResume() {
		// Reloading on each resume shows addresses added in AddSenderActivity after returning; the
		// title and load run only for num 0 or 1, so any other value leaves the list empty.
		handler.postDelayed(new Runnable() {
			public void run() {
				addressAll.clear();
				page = 1;
				if (num == 1) {
					bar.setTextTitle("发件人地址薄");
					getAddressInfo(id, num + "", page + "");
					Log.i("zh", "page:的值为：" + page);
				} else if (num == 0) {
					bar.setTextTitle("收件人地址薄");
					getAddressInfo(id, num + "", page + "");
					Log.i("zh", "page:的值为：" + page);
				}
			}

		}, 10);
		super.onResume();
	}

	// 获取数据
	public void getAddressInfo( final String id, final String name_value, final String page) {
		// Without a network only a toast appears; no request or progress dialog starts.
		if (!NetWorkUtils.checkNetWork(this)) {
			T.showShort(this, "网络出现问题");
		} else {
			pressDialog  = MyDialogs.showDialog(SenderActivity.this, "正在获取地址簿...");
			executorService.submit(new Runnable() {
				public void run() {
					addressInfos = DriverController.refershAddress(id, name_value, page);
					if (addressInfos.size() > 0) {
						handler1.sendEmptyMessage(97);
					} else {
						handler1.sendEmptyMessage(98);
					}

				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}
}
