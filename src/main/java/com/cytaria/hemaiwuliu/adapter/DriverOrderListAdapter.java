/*
 * Fills a driver's own order rows with the fee, start time, order status, route ends and order id.
 * The layoutId from the caller reaches the base class unchanged.
 */
package com.cytaria.hemaiwuliu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.bean.DriverOrderListInfo;
import com.cytaria.hemaiwuliu.util.ViewHolder;

import java.util.List;

/**
 * 我的订单适配器
 *货车订单，我的订单
 */
public class DriverOrderListAdapter extends CommAdapter<DriverOrderListInfo>{

	public DriverOrderListAdapter(Context context,
			List<DriverOrderListInfo> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, DriverOrderListInfo t, int position) {
		TextView tv_log_from = holder.getView(R.id.tv_log_from);
		TextView tv_log_to = holder.getView(R.id.tv_log_to);
		TextView tv_log_status = holder.getView(R.id.tv_log_status);
		TextView tv_time = holder.getView(R.id.tv_log_time);
		TextView tv_money = holder.getView(R.id.tv_money_status);
		TextView tv_oid = holder.getView(R.id.tv_driver_oid);
		
		// The fee is wrapped as 费用：amount元, so a car_pay of 120 reads 费用：120元.
		tv_money.setText("费用："+t.getCar_pay()+"元");
		tv_time.setText(t.getStart_time());
		// The order_type code is shown raw, with no mapping to a label.
		tv_log_status.setText(t.getOrder_type());
		// fid and sid hold pipe-separated parts that are joined with no gap, so A|B|C shows as
		// ABC.
		tv_log_from.setText(t.getFid().replace("|", ""));
		tv_log_to.setText(t.getSid().replace("|", ""));
		tv_oid.setText(t.getOid());
	}

	
	
}
