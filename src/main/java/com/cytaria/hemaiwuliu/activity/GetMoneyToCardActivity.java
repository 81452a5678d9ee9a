/*
 * Lets the user withdraw part of an available balance to a bank card. The balance arrives as the
 * "money" extra and the form is checked on the UI thread. The request then runs on the inherited
 * executorService. The worker reports back to the handler with 97 or 98; the handler dismisses the
 * progress dialog and either opens GetMoneySuccessActivity with the card and amount or shows an
 * error.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.controller.DriverController;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;

@ContentView(R.layout.aty_moneytocard)
public class GetMoneyToCardActivity extends BaseActivity {

	@HMWLObject(R.id.et_cardnum)
	private EditText card;
	@HMWLObject(R.id.et_moneynum)
	private EditText getMoney;
	@HMWLObject(R.id.sp_bank)
	private Spinner bank;
	@HMWLObject(R.id.btn_sure_getmoney)
	private Button btn_sure_getmoney;
	
	/**
	 * Login id read from the login_info preferences in initViewStatic and sent with the
	 * withdrawal; it is "0" when no id was stored.
	 */
	String id="";
	/**
	 * allMoney is the withdrawable balance taken from the intent; wantGetMoney is the parsed form
	 * amount that is compared against it.
	 */
	double allMoney,wantGetMoney;
	boolean isSuccess;
	/**
	 * Assigned by getMoney just before the worker starts, so the handler can dismiss it on either
	 * outcome.
	 */
	HeadDialog pressDialog;

	/**
	 * Created on the UI thread, so messages posted by the worker are handled here and may touch
	 * views; 97 means success, 98 means failure.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 97:
				pressDialog.dismiss();
				Bundle b=new Bundle();
				// Card and amount are read from the fields when the reply arrives, so they carry
				// what is on screen at that moment.
				b.putString("card", card.getText().toString());
				b.putString("money", getMoney.getText().toString());
				openActivity(GetMoneySuccessActivity.class,b);
				break;
			case 98:
				pressDialog.dismiss();
				T.showShort(GetMoneyToCardActivity.this, "提现失败，稍后再试");
				break;
			default:
				break;
			}
		};
	};
	
	@OnClick(R.id.btn_sure_getmoney)
	public void toSuccess(View v){
		// Checks run in this order and stop at the first failure: empty card, empty amount,
		// unparseable amount, amount above balance, bad check digit.
		if(StringUtils.isEmpty(card.getText().toString())){
			T.showShort(this, "转账卡号不能为空！");
		}else if(StringUtils.isEmpty(getMoney.getText().toString())){
			T.showShort(this, "转账金额不能为空！");
		}else{
			try{
				wantGetMoney = Double.parseDouble(getMoney.getText().toString());
			}catch(Exception e){
				T.showShort(this, "请输入正确的数字格式");
				return;
			}
			// An amount equal to the balance passes: with allMoney 100, entering 100 proceeds
			// while 100.5 is refused.
			if(wantGetMoney>allMoney){
				T.showShort(this, "转账金额不能大于您的剩余总额！");				
			}else{    
				if(!checkBankCard(card.getText().toString())){
					T.showShort(this, "卡号有误，请检查修改");
				}else{
					//下面开始提现
					getMoney(id);
				}
				
			}			
		}	
	}

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		SharedPreferences pref = getSharedPreferences("login_info",
				Context.MODE_PRIVATE);
		id = pref.getString("id", "0");
		Bundle b=getIntent().getExtras();
		// The caller must pass the balance as a numeric string under "money"; it is parsed once
		// here and also shown in the amount hint.
		String money=b.getString("money");
		allMoney=Double.parseDouble(money);
		getMoney.setHint("当前可提取金额"+money);
		// Fixed bank list; the text of the chosen entry is sent as it is with the request.
		String[] arr = new String[]{"工商银行","农业银行","建设银行","农村信用社","邮政银行","兴业银行"};
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arr);
		bank.setAdapter(arrayAdapter);

	}
	// 银行卡号检测
	public static boolean checkBankCard(String cardId) {
		// Treats the last character as the check digit and recomputes the expected digit from the
		// characters before it.
		char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
		// 'N' marks a prefix that is blank or not all digits, so such a card number never passes.
		if (bit == 'N') {
			return false;
		}
		return cardId.charAt(cardId.length() - 1) == bit;
	}

	public static char getBankCardCheckCode(String nonCheckCodeCardId) {
		if (nonCheckCodeCardId == null
				|| nonCheckCodeCardId.trim().length() == 0
				|| !nonCheckCodeCardId.matches("\\d+")) {
			// 如果传的不是数据返回N
			return 'N';
		}
		char[] chs = nonCheckCodeCardId.trim().toCharArray();
		int luhmSum = 0;
		// j counts from the rightmost digit, so positions 0, 2, 4… are doubled; once the check
		// digit is appended, these become every second digit from the right.
		for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
			int k = chs[i] - '0';
			if (j % 2 == 0) {
				k *= 2;
				// Adds the two digits of a doubled value: 8 doubles to 16, and 1+6 gives 7.
				k = k / 10 + k % 10;
			}
			luhmSum += k;
		}
		// Example: for "12", the 2 is doubled to 4 and the 1 stays, giving a sum of 5, so the
		// check digit is '5' and "125" passes; a sum ending in 0 gives '0'.
		return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
	}
	
	public void  getMoney(final String cid){
		// With no network, nothing is submitted and no dialog is shown.
		if(!NetWorkUtils.checkNetWork(this)){
			T.showShort(this, "网络出现问题");
			return;
		}
		pressDialog = MyDialogs.showDialog(this, "数据加载中");
		executorService.submit(new Runnable() {
			
			@Override
			public void run() {
				// Runs off the UI thread and reads the fields and the spinner selection directly;
				// the result reaches the screen only through the handler.
				isSuccess=DriverController.GetMoney(cid, getMoney.getText().toString(), card.getText().toString(), bank.getSelectedItem().toString());
				if(isSuccess){
					handler.sendEmptyMessage(97);
				}else{
					handler.sendEmptyMessage(98);
				}
			}
		});
	}
}
