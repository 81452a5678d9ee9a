/*
 * Shows one page-by-page list of the logged-in user's orders for state 2 inside
 * RecordGoodsActivity. The view loads page 1 at once. Pull-down reloads page 1 and pull-up asks
 * for the next page. Each request runs on the activity's executor and stores its result in
 * orderData. It then sends message 97 (rows found) or 98 (none) to a handler, which merges rows
 * into dataAll, rebuilds the adapter and ends the refresh. The fields p and orderData are shared
 * between the request and that handler.
 */
package com.cytaria.hemaiwuliu.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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

public class TransportFragment extends Fragment {

	private PullToRefreshListView mlist;
	private AllOrderAdapter adapter;
	private TextView mdata;
	RecordGoodsActivity activity;
	private View view;
	private int p = 1,state=2;
	private String id;
	private List<MyOrderBean> orderData = new ArrayList<MyOrderBean>();
	private List<MyOrderBean> dataAll = new ArrayList<MyOrderBean>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_myorder, container, false);
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// The host must be a RecordGoodsActivity, since its executorService runs the requests; any
		// other host fails this cast.
		activity = (RecordGoodsActivity) getActivity();
		SharedPreferences setting = activity.getSharedPreferences("login_info",
				activity.MODE_PRIVATE);
		// An empty id is kept when no login has been stored, and is still sent with the request.
		id = setting.getString("id", "");
		mdata = (TextView) view.findViewById(R.id.tv_data);
		mlist = (PullToRefreshListView) view.findViewById(R.id.order_all);
		// BOTH enables pull-down and pull-up, which the listener below maps to reload and next
		// page.
		mlist.setMode(Mode.BOTH);
		dataAll.clear();
		p = 1;
		// The first load always fetches page 1 of state 2, matching the state field.
		getNewsList(id, 2, 1);
		mlist.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 1 replaces the list when it arrives (97), so the rows stay until then.
				p = 1;
				getNewsList(id, state, p);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number advances before the request; an empty result rolls it back (98),
				// so the next pull-up asks for the same page again.
				p++;
				getNewsList(id, state, p);

			}
		});
		mlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity, OrderDetailActivity.class);
				// The click position is one ahead of the adapter index, so the first order row at
				// position 1 opens adapter item 0.
				intent.putExtra("Oid",
						((MyOrderBean) adapter.getItem(position - 1)).getOid());
				startActivity(intent);
			}
		});

		return view;
	}

	@SuppressWarnings("unchecked")
	private void getListData() {
		if (dataAll.size() > 0) {
			mdata.setVisibility(View.GONE);
			mlist.setVisibility(View.VISIBLE);
		}
		adapter = new AllOrderAdapter(activity, dataAll,
				R.layout.aty_customer_order);
		mlist.setAdapter(adapter);
	}

	private HeadDialog pressDialog;

	private void getNewsList(final String id, final int state, final int p) {
		boolean flag = NetWorkUtils.checkNetWork(getActivity());
		if (!flag) {
			T.showShort(getActivity(), "网络出现问题");
			mlist.onRefreshComplete();
		} else {
			// The loading dialog stays up until the handler dismisses it on message 97 or 98.
			pressDialog = MyDialogs.showDialog(activity, "数据加载中...");
			activity.executorService.submit(new Runnable() {

				@Override
				public void run() {
					// Runs off the main thread; the handler afterwards reads orderData and the
					// field p, not these parameters.
					orderData = Usercontroller.myOrderState(id, state, p);
					if (orderData.size() > 0) {
						handler.sendEmptyMessage(97);
					} else {
						handler.sendEmptyMessage(98);
					}
				}
			});

		}
	}

	/**
	 * Built with the default constructor, so its messages run on the looper of the thread that
	 * creates the fragment.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 97:
				pressDialog.dismiss();
				// dataAll only grows here, on the main thread, and page 1 replaces it.
				if (p == 1)
					dataAll.clear();
				dataAll.addAll(orderData);
				getListData();
				mlist.onRefreshComplete();
				break;
			case 98:
				// The empty-data text replaces the list only when nothing has loaded yet; a failed
				// later page keeps the rows already shown.
				if (dataAll.size() == 0) {
					mdata.setVisibility(View.VISIBLE);
					mlist.setVisibility(View.GONE);
				}
				T.showShort(getActivity(), "没有更多数据");
				if (p > 1)
					p--;
				mlist.onRefreshComplete();
				pressDialog.dismiss();
				break;
			}
		};
	};
}
