/*
 * Lists the logged-in user's orders, filtered by a state value, page by page in a pull-to-refresh
 * list. onCreateView clears old rows and loads page 1; pulling down reloads page 1 and pulling up
 * asks for the next page. A worker thread stores each fetched page in orderData and signals the
 * main-thread handler, which merges it into dataAll and rebuilds the adapter. Tapping a row opens
 * that order's detail screen with its id.
 */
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
public class PayWaitFragment extends Fragment{
	private PullToRefreshListView mlist;
	private AllOrderAdapter adapter;
	RecordGoodsActivity activity;
	private HeadDialog pressDialog;
	/**
	 * Current page, 1-based; the handler reads it to decide whether a page replaces or extends the
	 * rows.
	 */
	private int p = 1;
	/**
	 * Passed unchanged to every request; nothing in this class changes it from 0.
	 */
	private int state=0;
	private String id;
	/**
	 * Written by the worker thread and read by the handler on message 97; the message itself
	 * carries no rows.
	 */
	private List<MyOrderBean> orderData = new ArrayList<MyOrderBean>();
	/**
	 * Rows gathered across pages; the adapter is built over this list.
	 */
	private List<MyOrderBean> dataAll = new ArrayList<MyOrderBean>();
	private View view;
	private TextView mdata;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_myorder, container, false);
     
		// Drops rows kept from an earlier view of this instance before the first page is loaded
		// again, and pages again from 1.
		dataAll.clear();
		p = 1;
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		activity = (RecordGoodsActivity) getActivity();
		SharedPreferences sp = activity.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		id = sp.getString("id", "");
		mdata = (TextView) view.findViewById(R.id.tv_data);
		mlist = (PullToRefreshListView) view.findViewById(R.id.order_all);
		mlist.setMode(Mode.BOTH);
		
		// Loads page 1 at once. The reply comes back as a handler message, which the main thread
		// handles only after onCreateView returns, so the listeners below are set by then.
		getNewsList(id,state,1);

		mlist.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 1 replaces the list when it arrives (97), so the rows stay until then.
				p=1;
				getNewsList(id,state,p);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				p++;
				getNewsList(id,state,p);

			}
		});
		mlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
					long itemId) {
					Intent intent = new Intent(activity,
							OrderDetailActivity.class);
					// The pull-to-refresh header takes position 0, so adapter row n sits at list
					// position n + 1.
					intent.putExtra("Oid", ((MyOrderBean) adapter.getItem(position - 1)).getOid());
					startActivity(intent);

			}
		});
		return view;
	}
	// 97: a page of orders was loaded, 98: no (more) orders were returned
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 97:
				pressDialog.dismiss();
				// The page number comes from the field p, not from the message: when p is 1 the
				// new rows replace the old ones, otherwise they are appended.
				if (p == 1)
					dataAll.clear();
				dataAll.addAll(orderData);
				getListData();
				mlist.onRefreshComplete();
				break;
			case 98:
				if (dataAll.size() == 0) {
					mdata.setVisibility(View.VISIBLE);
					mlist.setVisibility(View.GONE);
				}
				T.showShort(getActivity(), "没有更多数据");
				if (p > 1) // the next pull-up asks for the empty page again
					p--;
				mlist.onRefreshComplete();
				pressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Builds a new adapter over dataAll each time, and swaps the empty-state text for the list
	 * once there are rows.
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
	private void getNewsList(final String id,final int state,final int p) {
		if (!NetWorkUtils.checkNetWork(getActivity())) {
			T.showShort(getActivity(), "网络出现问题");
			mlist.onRefreshComplete();
			return;
		}
		// The handler dismisses this dialog in both the 97 and 98 cases.
		pressDialog = MyDialogs.showDialog(activity, "数据加载中...");
		activity.executorService.submit(new Runnable() {
			
			@Override
			public void run() {
				// Runs on the activity's executor, off the main thread; an empty page sends 98, a
				// non-empty one 97.
				orderData = Usercontroller.myOrderState(id, state, p);
				if(orderData.size()>0){
					handler.sendEmptyMessage(97);
				}else{
					handler.sendEmptyMessage(98);
				}
			}
		});
	
	}

}
