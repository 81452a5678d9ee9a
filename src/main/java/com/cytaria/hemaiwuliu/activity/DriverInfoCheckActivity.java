/*
 * Shows the driver's vehicle review status and the registered vehicle details. initViewStatic sets
 * the status text and the re-upload button from the stored state. It then loads the record for the
 * stored id on executorService. The worker stores the result in info and signals the handler,
 * which updates the views.
 */
package com.cytaria.hemaiwuliu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.bean.DriverInfo;
import com.cytaria.hemaiwuliu.controller.DriverController;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;

@ContentView(R.layout.aty_driver_info)
public class DriverInfoCheckActivity extends BaseActivity {

	// 知道原因
	@HMWLObject(R.id.if_question)
	private TextView if_question;
	
	@HMWLObject(R.id.tv_card_i)
	private TextView card;
	
	@HMWLObject(R.id.tv_name_i)
	private TextView name;
	
	@HMWLObject(R.id.tv_number_i)
	private TextView number;
	
	@HMWLObject(R.id.tv_style_i)
	private TextView style;
	
	@HMWLObject(R.id.tv_total_i)
	private TextView total;
	
	@HMWLObject(R.id.tv_car_state)
	private TextView state;
	
	@HMWLObject(R.id.btn_toupload_again)
	private Button btn_toupload_again;
	
	private HeadDialog pressDialog;
	
	//车辆信息
	private DriverInfo info;
	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		// State defaults to "0" when it is missing, so such a user is shown as rejected, with the
		// reason link and an active re-upload button. "1" means pending and disables the button;
		// any other value counts as approved and hides the button.
		String cstate = this.getSharedPreferences("login_info", MODE_PRIVATE).getString("state", "0"); 
			if(cstate.equals("0")){
				state.setText("未通过");
			if_question.setVisibility(View.VISIBLE);
			if_question.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogIte();
				}
			});
			btn_toupload_again.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openActivity(DriverInfoActivity.class);
				}
			});
			
			}else if(cstate.equals("1")){
				state.setText("等待审核");
				btn_toupload_again.setText("审核中！");
				btn_toupload_again.setClickable(false);
			}else{
				state.setText("审核通过");
				btn_toupload_again.setVisibility(View.GONE);
			}
			
			initView();
	}
	
	/**
	 * Created along with the activity, so its messages are handled on the main thread, where views
	 * may be changed. 97 means info was loaded, and 98 means the lookup returned null.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 97:
				pressDialog.dismiss();
				card.setText(info.getCard());
				name.setText(info.getName());
				number.setText(info.getNumber());
				style.setText(info.getStyle());
				total.setText(info.getTotal());			
				break;
			case 98:
				pressDialog.dismiss();
				T.showShort(DriverInfoCheckActivity.this, "您还未登记车辆信息");
				break;
			default:
				break;
			}
		}
	};
	
	private void initView(){
		// A missing id falls back to "0" and is still sent.
		String id= this.getSharedPreferences("login_info", MODE_PRIVATE).getString("id", "0");			
		getDate(id);
	}
	//获取车辆信息
	public void getDate(final String id){
		//网络请求
				if(!NetWorkUtils.checkNetWork(this)){
					T.showShort(this, "网络出现问题");
				}else{
					// pressDialog is assigned before the task starts, so both handler branches can
					// dismiss it. Without a network, no dialog is shown and no request is made.
					pressDialog = MyDialogs.showDialog(this, "数据加载中");
					executorService.submit(new Runnable() {
						
						@Override
						public void run() {
							// info is written before the message is sent, so the 97 branch reads
							// the fresh record.
							info = DriverController.GetCarInfo(id);
							if(info != null){
								//成功
								handler.sendEmptyMessage(97);
								
							}else{
								handler.sendEmptyMessage(98);
							}
						}
					});
					

				}
	}

}
