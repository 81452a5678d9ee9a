/*
 * Paged list of orders in state 1 for the logged-in user, with pull-to-refresh at both ends.
 * getNewsList fetches one page on the host's executor and posts 97 when rows came back or 98 when
 * none did. The handler then merges the page into dataAll on the main thread. orderData carries
 * each page from the worker to the handler, and p is the page number both sides read.
 */
package com.cytaria.hemaiwuliu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

/**
 * 完结订单
 * 
 */
public class CompleteFragment extends Fragment {
	private TextView mdata;
	private AllOrderAdapter adapter;
	private View view;
	private PullToRefreshListView mlist;
	private String id;
	private int p=1,state=1;
	private List<MyOrderBean> orderData=new ArrayList<MyOrderBean>();
	private List<MyOrderBean> dataAll=new ArrayList<MyOrderBean>();
	RecordGoodsActivity activity;
	private HeadDialog pressDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_myorder, container, false);
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// The host must be a RecordGoodsActivity, since its executorService runs every fetch.
		activity=(RecordGoodsActivity) getActivity();
		// With no saved id, the empty string is sent as the user id.
		id=activity.getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("id", "");
		mdata=(TextView) view.findViewById(R.id.tv_data);
		mlist=(PullToRefreshListView) view.findViewById(R.id.order_all);
		mlist.setMode(PullToRefreshBase.Mode.BOTH);
		/**
		 * 刷新订单列表并加载数据
		 */
		dataAll.clear();
		// State 1 and page 1 on each display of the view; p starts again at 1.
		p=1;
		getNewsList(id,1,1);
		
		mlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 1 replaces the list when it arrives (97), so the rows stay until then.
				p=1;
				getNewsList(id, 1, p);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// p is advanced before the request and goes back when that page comes back empty
				// (98).
				p++;
				getNewsList(id, 1, p);
			}
		});
		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent=new Intent(activity, OrderDetailActivity.class);
				// PullToRefreshListView counts its header row as position 0, so the first order is
				// at position 1.
				intent.putExtra("Oid", ((MyOrderBean) adapter.getItem(position-1)).getOid());
				startActivity(intent);
			}
		});
		return view;
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 97:
				pressDialog.dismiss();
				// Page 1 replaces the list and later pages append. For example, after a pull-up to
				// p=2 the second page is added behind the first.
				if(p==1)
					dataAll.clear();
				dataAll.addAll(orderData);
				CompleteFragment.this.getListData();
				mlist.onRefreshComplete();
				break;
			case 98:								//没有更多数据
				// The empty-state text only replaces the list when nothing is loaded at all. An
				// empty later page keeps the current rows.
				if(dataAll.size()==0){
					mdata.setVisibility(View.VISIBLE);
					mlist.setVisibility(View.GONE);
				}
				T.showShort(getActivity(), "没有更多数据");
				// Example: pages 1 and 2 are shown and a pull-up asks for page 3. Nothing comes
				// back, p returns to 2, and the next pull-up asks for page 3 again.
				if(p>1)
					p--;
				mlist.onRefreshComplete();
				pressDialog.dismiss();
				break;
			}
		}};
	private void getListData() {
		if(dataAll.size()>0){
			mdata.setVisibility(View.GONE);
			mlist.setVisibility(View.VISIBLE);
		}
		// A new adapter over dataAll is built and set after each successful load instead of
		// notifying the old one.
		adapter=new AllOrderAdapter(activity, dataAll, R.layout.aty_customer_order);
		mlist.setAdapter(adapter);
	}
	
	/**
	 * 获取订单数据
	 */
	private void getNewsList(final String id, final int state, final int p) {
		// Without a network, only the refresh indicator is stopped; no dialog is shown and no
		// message is posted.
		if (!NetWorkUtils.checkNetWork(getActivity())) {
			T.showShort(getActivity(), "网络出现问题");
			mlist.onRefreshComplete();
		} else {
			 pressDialog = MyDialogs.showDialog(activity, "数据加载中...");
			activity.executorService.submit(new Runnable() {

				@Override
				public void run() {
					// This runs off the main thread. The UI is only touched by the handler once
					// one of the two messages arrives.
					orderData=Usercontroller.myOrderState(id, state, p);
					if(orderData.size()>0){
						handler.sendEmptyMessage(97);
					}else{													//没有数据
						handler.sendEmptyMessage(98);
					}
				}
			});

		}
	}
}
