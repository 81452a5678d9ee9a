/*
 * Shows news entries read from the local database in a plain list; each view creation queries
 * again and puts a fresh adapter on the list.
 */
package com.cytaria.hemaiwuliu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.adapter.NewsAdapter;
import com.cytaria.hemaiwuliu.bean.NewsBean;
import com.cytaria.hemaiwuliu.manager.DBManager;
import com.cytaria.hemaiwuliu.util.T;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class OrderNewsFragment extends Fragment {

	NewsAdapter adapter;
	private ListView news;
	DBManager manager;
	private View view;
	List<NewsBean> list = new ArrayList<NewsBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once per instance and reused.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_order_news, container,
					false);
		}
		// Detached from any old parent first, since a view that still has a parent cannot be added
		// to the new container.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		news = (ListView) view.findViewById(R.id.order_News);
		getData();
		return view;
	}

	private void getData() {
		manager = new DBManager(getActivity());
		// On a failed query a toast is shown and the list keeps its earlier contents; the database
		// is closed in every case.
		try {
			list = manager.query();
		} catch (Exception e) {
			T.showShort(getActivity(), "查询失败，请稍后重试");
		} finally {
			manager.closeDB();
		}
		adapter = new NewsAdapter(getActivity(), list, R.layout.item_news_order);
		news.setAdapter(adapter);
	}

}
