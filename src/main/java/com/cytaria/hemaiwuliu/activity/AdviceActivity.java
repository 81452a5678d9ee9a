/*
 * Collects feedback (optional name and phone, required content, and a type picked from an action
 * sheet) and submits it through DriverController.Complaints on a background thread. type starts at
 * 4, the code of the last sheet item, so an unpicked type is sent as 4. A TextWatcher caps the
 * content at num characters and updates the remaining-count label. The progress dialog opened
 * before the submit is dismissed by the handler on what 97, which also toasts and finishes, or 98,
 * which toasts and keeps the form.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.controller.DriverController;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.ActionSheetDialog;
import com.cytaria.hemaiwuliu.weight.ActionSheetDialog.OnSheetItemClickListener;
import com.cytaria.hemaiwuliu.weight.ActionSheetDialog.SheetItemColor;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;

@ContentView(R.layout.aty_advice)
public class AdviceActivity extends BaseActivity{
	@HMWLObject(R.id.advice_name)
	private EditText advice_name;
	@HMWLObject(R.id.advice_phone)
	private EditText advice_phone;
	@HMWLObject(R.id.advice_content)
	private EditText advice_content;
	@HMWLObject(R.id.advice_commit)
	private Button advice_commit;
	@HMWLObject(R.id.tv_advice_type)
	private TextView tv_advice_type;
	/**
	 * Codes 0 to 4 follow the order of the sheet items in adviceType.
	 */
	private int type=4;
	private HeadDialog pressDialog;
	@HMWLObject(R.id.tv_number)
	private TextView mNumber;
	/**
	 * Both the length limit for the content and the base of the remaining count.
	 */
	int num = 100;

	@OnClick(R.id.advice_type)
	public void adviceType(View v){
			// Each item sets the label and the code together, so the visible text and the sent
			// type always agree.
			new ActionSheetDialog(this).builder().setTitle("请选择反馈类型").setCancelable(false)
			.setCanceledOnTouchOutside(false)
			.addSheetItem("收派服务", SheetItemColor.Blue,
					new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tv_advice_type.setText("收派服务");
							type=0;
						}
					}).addSheetItem("自寄自取服务", SheetItemColor.Blue,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									tv_advice_type.setText("自寄自取服务");
									type=1;
								}
							}).addSheetItem("价格时效", SheetItemColor.Blue,
									new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											tv_advice_type.setText("价格时效");
											type=2;
										}
									}).addSheetItem("APP功能", SheetItemColor.Blue,
											new OnSheetItemClickListener() {
												@Override
												public void onClick(int which) {
													tv_advice_type.setText("APP功能");
													type=3;
												}
											}).addSheetItem("其他建议", SheetItemColor.Blue,
													new OnSheetItemClickListener() {
														@Override
														public void onClick(int which) {
															tv_advice_type.setText("其他建议");
															type=4;
														}
													}).show();
	}
	
	@OnClick(R.id.advice_commit)
	public void commitAdvice(View v){
		SharedPreferences preference = getSharedPreferences("login_info",
				MODE_PRIVATE);
		String id = preference.getString("id", "");
		String tel = advice_phone.getText().toString();
		// The phone is optional: the format check only runs when something was typed.
		if(!StringUtils.isEmpty(tel)) {
			if (!StringUtils.checkPhone(tel)) {
				T.showShort(this, "请输入正确的手机格式");
				return;
			}
		}
		String name = advice_name.getText().toString();
		String content = advice_content.getText().toString();

		// Content is the only required field; the name is sent even when empty.
		if(StringUtils.isEmpty(content)){
			T.showShort(this,"请输入您的建议和意见");
			return;
		}

		getDriverInfo(id, tel, name, content, type);
	}
	
	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		advice_content.addTextChangedListener(new TextWatcher() {
			//记录光标的位置
			private int selectionStart;

			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
										int count) {
				// Keeps the new text; Android calls onTextChanged before afterTextChanged for the
				// same edit, so temp is current there.
				temp = s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			private CharSequence temp;// 改变后的文本
			@Override

			public void afterTextChanged(Editable s) {
// s 输入框文字变化后的的字符串信息
				int number = num - s.length();

				mNumber.setText("您还可以输入" + number + "个字");

				selectionStart = advice_content
						.getSelectionStart();

				selectionEnd = advice_content
						.getSelectionEnd();

				if (temp.length() > num) {     //限制输入的最大长度为100

					// Removes the character just before the cursor. Editing s here fires this
					// watcher again, so a paste that overshoots by several characters is trimmed
					// one per pass until the length is back to num.
					s.delete(selectionStart - 1, selectionEnd);

					int tempSelection = selectionStart;

					mNumber.setText("您还可以输入" + (num - s.length()) + "个字");

					advice_content
							.setSelection(tempSelection);

				}
			}
		});
	}

	/**
	 * Created on the main thread, so its dismiss, toast and finish calls run on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 97:
				pressDialog.dismiss();
				T.showShort(AdviceActivity.this, "您的投诉建议提交成功，注意查收回复信息");
				finish();
				break;
			case 98:
				pressDialog.dismiss();
				T.showShort(AdviceActivity.this, "您的投诉建议提交失败，请稍后重试");
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Written by the worker thread and read there right away to pick the message code.
	 */
	private boolean adviceOk=false;
	private void getDriverInfo(final String id, final String tel, final String name, final String content, final int type) {
		// Without a network only a toast is shown; no dialog is opened and nothing is sent.
		if(!NetWorkUtils.checkNetWork(this)){
			T.showShort(this, "网络出现问题");
		}else{
			pressDialog = MyDialogs.showDialog(AdviceActivity.this,
					"正在上传投诉建议信息...");
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					adviceOk = DriverController.Complaints(id, tel, name, content, type);
					if(adviceOk){
						handler.sendEmptyMessage(97);
					}else{
						handler.sendEmptyMessage(98);
					}
				}
			});
		}
	}
}
