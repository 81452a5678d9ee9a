/*
 * Fills one truck order row with its length, start and end addresses, weight, price and departure
 * time. Unlike most adapters here, it passes the caller's layoutId through to the base class, so
 * the row layout must hold all six view ids.
 */
package com.cytaria.hemaiwuliu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.bean.DriverOrderInfo;
import com.cytaria.hemaiwuliu.util.ViewHolder;

import java.util.List;

/**
 * 
 *货车订单列表
 */
public class DriverOrderAdapter extends CommAdapter<DriverOrderInfo> {

	public DriverOrderAdapter(Context context, List<DriverOrderInfo> mDatas,
			int layoutId) {
		super(context, mDatas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, DriverOrderInfo t, int position) {
		TextView tv_leave_time = holder.getView(R.id.tv_leave_time);
		TextView tv_list_total = holder.getView(R.id.tv_list_total);
		TextView tv_list_from = holder.getView(R.id.tv_list_from);
		TextView tv_list_to = holder.getView(R.id.tv_list_to);
		TextView tv_total = holder.getView(R.id.tv_total);
		TextView tv_list_price = holder.getView(R.id.tv_list_price);
		
		// Go by the calls, not the ids: tv_list_total shows the length, while tv_total shows the
		// weight.
		tv_list_total.setText(t.getLength());
		tv_list_from.setText(t.getBegin_address());
		tv_list_to.setText(t.getEnd_address());
		tv_total.setText(t.getWeight());
		tv_list_price.setText(t.getPrice());
		// The departure time comes from getMenttime with no reformatting.
		tv_leave_time.setText(t.getMenttime());
	}

}
