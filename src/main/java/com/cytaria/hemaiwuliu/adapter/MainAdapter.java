/*
 * Each grid cell gets a holder for item_main_gv, then sets its icon and title from the map at its
 * position.
 */
package com.cytaria.hemaiwuliu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.util.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * Home grid: each cell shows the map's "img" drawable and "text" label.
 */
public class MainAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> list;

	public MainAdapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Unlike CommAdapter, this fails on a null list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_main_gv);
		ImageView icon = holder.getView(R.id.icon);
		TextView title = holder.getView(R.id.title);
		// "img" must hold an Integer drawable id and "text" a String. Another type fails the cast,
		// and a missing "img" fails when null is unboxed.
		icon.setImageResource((Integer) list.get(position).get("img"));
		title.setText((String) list.get(position).get("text"));
		return holder.getConvertView();
	}
}
