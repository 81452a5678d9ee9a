/*
 * Fills one dot row with a DotBean's site, address, state, distance and number, each passed to its
 * TextView as the bean returns it.
 */
package com.cytaria.hemaiwuliu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.bean.DotBean;
import com.cytaria.hemaiwuliu.util.ViewHolder;

import java.util.List;

public class DotAdapter extends CommAdapter<DotBean>{

	public DotAdapter(Context context, List<DotBean> mDatas, int layoutId) {
		super(context, mDatas, R.layout.item_dot);
	}

	@Override
	public void convert(ViewHolder holder,DotBean t, int position) {
		TextView tv_site = holder.getView(R.id.tv_site);
		TextView tv_address = holder.getView(R.id.tv_address);
		TextView tv_state = holder.getView(R.id.tv_state);
		TextView tv_distance = holder.getView(R.id.tv_distance);
		TextView tv_number = holder.getView(R.id.tv_number);
		tv_site.setText(t.getSite());
		tv_address.setText(t.getAddress());
		tv_state.setText(t.getState());
		// No unit or formatting is added here; distance and number show exactly as the bean holds
		// them.
		tv_distance.setText(t.getDistance());
		tv_number.setText(t.getNumber());
	}
}
