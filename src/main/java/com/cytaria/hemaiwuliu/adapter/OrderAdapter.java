/*
 * Binds standard orders to the customer order row layout, showing the origin, the destination, the
 * time and a status label. The origin is the pcc string with pipes and spaces stripped, plus the
 * order address when that is not empty. The destination is rec_pcc and rec_address joined
 * untouched. State codes 1, 2 and 3 each set their own label.
 */
package com.cytaria.hemaiwuliu.adapter;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.bean.OrderBean;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.ViewHolder;

import java.util.List;

/**
 * 标准订单
 */
public class OrderAdapter extends CommAdapter<OrderBean> {

	public OrderAdapter(Context context, List<OrderBean> mDatas, int layoutId) {
		super(context, mDatas, R.layout.aty_customer_order);
	}

	@Override
	public void convert(ViewHolder holder, OrderBean t, int position) {
		TextView tv_order_address = holder.getView(R.id.tv_order_address);
		TextView tv_rec_address = holder.getView(R.id.tv_rec_address);
		TextView tv_time = holder.getView(R.id.tv_time);
		Button view = holder.getView(R.id.btn_call);
		Button btn_state = holder.getView(R.id.btn_state);
		// Pipes and spaces are both removed, so P| C| D becomes PCD. An empty order address adds
		// nothing.
		tv_order_address.setText(t.getPcc().replace("|", "").replace(" ", "")
				+ (StringUtils.isEmpty(t.getOrder_addres()) ? "" : t
						.getOrder_addres()));
		// Unlike the origin, the receiver pcc keeps its pipes and spaces.
		tv_rec_address.setText(t.getRec_pcc() + t.getRec_address());
		tv_time.setText(t.getTime());
		// The three checks are independent ifs. A state other than 1, 2 or 3 sets no text, so the
		// button keeps whatever it last showed.
		if (t.getState().equals("1")) {
			btn_state.setText("已签收");
		}
		if (t.getState().equals("2")) {
			btn_state.setText("已发货");
		}
		if (t.getState().equals("3")) {
			btn_state.setText("未处理");
		}

	}

}
