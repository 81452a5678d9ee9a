package com.cytaria.hemaiwuliu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.activity.OrderDetailActivity;
import com.cytaria.hemaiwuliu.activity.RecordGoodsActivity;
import com.cytaria.hemaiwuliu.adapter.AllOrderAdapter;
import com.cytaria.hemaiwuliu.bean.MyOrderBean;
import com.cytaria.hemaiwuliu.controller.Usercontroller;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MyOrderFragment extends Fragment {
	private PullToRefreshListView mlist;
	private AllOrderAdapter adapter;
	RecordGoodsActivity activity;
	private HeadDialog pressDialog;
	private int p = 1;
	private String id;
	List<MyOrderBean> dataAll = new ArrayList<MyOrderBean>();
	private View view;
	private TextView mdata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_myorder, container, false);
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// The cast fails for any other host. The activity's executorService runs every fetch.
		activity = (RecordGoodsActivity) getActivity();
		SharedPreferences sp = activity.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		// Falls back to an empty string when no login id is stored, and that value is still sent
		// with each request.
		id = sp.getString("id", "");
		mdata = (TextView) view.findViewById(R.id.tv_data);
		mlist = (PullToRefreshListView) view.findViewById(R.id.order_all);
		// BOTH enables both gestures: pull down restarts at page 1, pull up asks for page p + 1.
		mlist.setMode(Mode.BOTH);
		mlist.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 1 replaces the list when it arrives (97), so the rows stay until then.
				p = 1;
				getNewsList(id, p);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				p++;
				getNewsList(id, p);

			}
		});
		mlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
					long itemId) {
				Intent intent = new Intent(activity, OrderDetailActivity.class);
				// The refresh list counts its header as row 0, so list position 1 is adapter item
				// 0.
				intent.putExtra("Oid", ((MyOrderBean) adapter.getItem(position - 1)).getOid());
				startActivity(intent);
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		// Every resume reloads page 1, which replaces the rows. Posting through the handler runs the reload on
		// the main thread after onResume returns.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				p = 1;
				getNewsList(id, p);
			}
		}, 10);
		super.onResume();
	}

	// 97: a page of orders was loaded, 98: no (more) orders were returned
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 97:
				// Appends the page just fetched (arg1 its number, obj its rows; page 1 replaces
				// the rows) and rebuilds the adapter over the whole accumulated list.
				pressDialog.dismiss();
				if (msg.arg1 == 1)
					dataAll.clear();
				dataAll.addAll((List<MyOrderBean>) msg.obj);
				getListData();
				adapter.notifyDataSetChanged();
				mlist.onRefreshComplete();
				break;
			case 98:
				pressDialog.dismiss();
				// The empty-state text replaces the list only when nothing has been loaded yet. An
				// empty later page keeps the rows already shown.
				if (dataAll.size() == 0) {
					mdata.setVisibility(View.VISIBLE);
					mlist.setVisibility(View.GONE);
				}
				T.showShort(getActivity(), "没有更多数据");
				// The next pull-up asks for the empty page again.
				if (p > 1)
					p--;
				// The adapter is still null if no page has loaded so far.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				mlist.onRefreshComplete();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Creates a new adapter over dataAll on every call and shows the list once it holds at least
	 * one order.
	 */
	private void getListData() {
		if (dataAll.size() > 0) {
			mdata.setVisibility(View.GONE);
			mlist.setVisibility(View.VISIBLE);
		}
		adapter = new AllOrderAdapter(activity, dataAll,
				R.layout.aty_customer_order);
		mlist.setAdapter(adapter);
	};

	/**
	 * Without a network it only shows a toast and ends a pull: no dialog, no request and no
	 * handler message.
	 */
	private void getNewsList(final String id, final int p) {
		if (!NetWorkUtils.checkNetWork(getActivity())) {
			T.showShort(getActivity(), "网络出现问题");
			mlist.onRefreshComplete();
			return;
		}
		pressDialog = MyDialogs.showDialog(activity, "数据加载中...");
		activity.executorService.submit(new Runnable() {

			@Override
			public void run() {
				// Runs on a worker thread. The page goes to the main thread in its own message, so
				// a reload on resume and a pull running together each add their own page.
				List<MyOrderBean> page = Usercontroller.myOrderData(id, p);
				if (page.size() > 0) {
					handler.obtainMessage(97, p, 0, page).sendToTarget();
				} else {
					handler.sendEmptyMessage(98);
				}
			}
		});

	}

}
