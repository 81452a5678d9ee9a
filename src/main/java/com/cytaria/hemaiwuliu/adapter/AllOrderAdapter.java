/*
 * Binds customer orders to rows showing the origin, the destination, the order time, a status
 * label and a payment button. The origin is province, city and county joined. The destination is
 * the same fields, or 未知 when the receiver city is null. The status text comes from order_type
 * codes 1 to 5, and pay_state decides whether the payment button reads unpaid and opens
 * PayOnlineActivity.
 */
package com.cytaria.hemaiwuliu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.activity.PayOnlineActivity;
import com.cytaria.hemaiwuliu.bean.MyOrderBean;
import com.cytaria.hemaiwuliu.util.ViewHolder;
import com.cytaria.hemaiwuliu.weight.HeadDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AllOrderAdapter extends CommAdapter<MyOrderBean>{

	HeadDialog dialog;
	String oid;
	public AllOrderAdapter(Context context, List<MyOrderBean> mDatas,int layoutId) {
		super(context, mDatas, R.layout.aty_customer_order);
	}

	@Override
	public void convert(ViewHolder holder,final MyOrderBean t, int position) {
		TextView tv_order_address = holder.getView(R.id.tv_order_address);
		TextView tv_rec_address = holder.getView(R.id.tv_rec_address);
		TextView tv_time = holder.getView(R.id.tv_time);
		TextView view = holder.getView(R.id.tv_state);
		final Button btn_call = holder.getView(R.id.btn_call);
		Button btn_state = holder.getView(R.id.btn_state);
		tv_order_address.setText(t.getOrder_pro()+t.getOrder_city()+t.getOrder_county());
		// Only the city is checked, so a null province or county with a city present is joined in
		// as the text null.
		if(t.getRec_city()==null){
			tv_rec_address.setText("未知");
		}else{
			tv_rec_address.setText(t.getRec_pro()+t.getRec_city()+t.getRec_county());
		}
		// Order times are expected as year-month-day hours:minutes:seconds; on ParseException the
		// stack trace is printed and date stays null.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(t.getOrder_time());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
		// an unparseable order time leaves the time empty
		String oTime = date == null ? "" : sdf.format(date);
		tv_time.setText(oTime);
		// An order_type outside 1 to 5 sets no text, so the button keeps what it showed before.
		if(t.getOrder_type().equals("1")){
			btn_state.setText("已签收");
		}else if(t.getOrder_type().equals("2")){
			btn_state.setText("派送中");
		}else if(t.getOrder_type().equals("4")){
			btn_state.setText("未处理");
		}else if(t.getOrder_type().equals("5")){
			btn_state.setText("已作废");
		}else if(t.getOrder_type().equals("3")){
			btn_state.setText("已确认");
		}
		// A pay_state of "0" means unpaid. Tapping opens payment with the order id, except for
		// types 4 and 5. A recycled row loses the colour and listener of the order it showed before.
		if(t.getPay_state().equals("0")){
			btn_call.setText("待支付");
			btn_call.setTextColor(context.getResources()
					.getColor(android.R.color.holo_red_dark));
			if(t.getOrder_type().equals("4") || t.getOrder_type().equals("5")){
				btn_call.setOnClickListener(null);
			}else{
				btn_call.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								PayOnlineActivity.class);
						intent.putExtra("oid", t.getOid());
						context.startActivity(intent);
					}
				});
			}
		}else{
			btn_call.setText("已支付");
			// Copying the status button's colours replaces the red that an unpaid order may have
			// left on a reused row.
			btn_call.setTextColor(btn_state.getTextColors());
			btn_call.setOnClickListener(null);
		}
	}

}
