/*
 * Builds a shipment order from sender, receiver, goods and delivery fields, geocodes both
 * addresses with Baidu GeoCoder, and submits the order on a worker thread. The commit button,
 * which needs the agreement box checked, calls getData. getData validates the form, splits the
 * "province|city|county" region strings, clears listlts and starts one geocode request per
 * address. Each listener adds an entry to listlts and calls toUploadData, which waits for two
 * entries, takes the coordinates and calls getOrder. The worker posts 97 or 98 to handler, and 97
 * opens MyOrderActivity. Sender and receiver details can be filled from SenderActivity through
 * onActivityResult.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.adapter.MyDialogListener;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.bean.AddressInfo;
import com.cytaria.hemaiwuliu.bean.Messages;
import com.cytaria.hemaiwuliu.bean.User;
import com.cytaria.hemaiwuliu.controller.Usercontroller;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;
import com.zf.iosdialog.widget.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下单
 *
 */
@ContentView(R.layout.aty_order)
public class OrderActivity extends BaseActivity {
	@HMWLObject(R.id.sender_name)
	private EditText sender_name;
	@HMWLObject(R.id.sender_phone)
	private EditText sender_phone;
	/**
	 * Holds the sender region as "province|city|county", as written by onActivityResult; getData
	 * strips its spaces and splits it on the first and last bar.
	 */
	@HMWLObject(R.id.tv_address)
	public TextView tv_address;
	@HMWLObject(R.id.et_address)
	private EditText et_address;

	@HMWLObject(R.id.addrsseeName)
	private EditText addrsseeName;
	@HMWLObject(R.id.addrsseePhone)
	private EditText addrsseePhone;
	/**
	 * Receiver region in the same bar-separated format; unlike the sender's, it may be left empty.
	 */
	@HMWLObject(R.id.tv_city)
	private TextView mCity;
	@HMWLObject(R.id.et_Detailed_city)
	private EditText et_detail;

	@HMWLObject(R.id.et_GoodsNmae)
	private EditText et_GoodsNmae;
	@HMWLObject(R.id.et_GoodsType)
	private TextView et_GoodsType;
	@HMWLObject(R.id.et_GoodsWeight)
	private EditText et_GoodsWeight;
	@HMWLObject(R.id.cb_delivery_mode)
	private CheckBox cb_delivery;
	@HMWLObject(R.id.cb_return_list)
	private CheckBox cb_return;
	@HMWLObject(R.id.payType)
	private TextView mPayType;
	@HMWLObject(R.id.tv_time)
	public TextView mTime;
	@HMWLObject(R.id.et_insured)
	private EditText et_insured;
	@HMWLObject(R.id.btn_Commit)
	private Button button;
	@HMWLObject(R.id.tv_update)
	private TextView tv_update;
	
	@HMWLObject(R.id.tv_ch_address)
	private TextView mAddress;
	@HMWLObject(R.id.laout_lin)
	private LinearLayout laout;
	@HMWLObject(R.id.tv_more)
	private TextView tv_more;
	@HMWLObject(R.id.ib_addrsseeName)
	private ImageButton mRessessNmae;
	@HMWLObject(R.id.ib_senderNmae)
	private ImageButton mSendName;
	@HMWLObject(R.id.cb_Agreement)
	private CheckBox mAgreement;
	@HMWLObject(R.id.tv_Argument)
	private TextView tv_Argument;

	private MyAlertDialog addressDialog;
	private View view;
	private HeadDialog pressDialog;

	/**
	 * Receiver name and phone, copied from the form by getData; the sender's are fName and fPhone.
	 */
	String sname, stel;
	/**
	 * Receiver region with spaces removed, sent with the order and passed on to MyOrderActivity.
	 */
	private String spcc;
	String fName, fPhone;
	private String fpcc;
	/**
	 * Not changed in this class, so orders are sent with 0.
	 */
	int integral = 0;
	/**
	 * Set by getData to 1 when the matching checkbox is ticked and 0 otherwise; return_list
	 * follows the same rule.
	 */
	int delivery_mode = 0;
	int return_list = 0;
	private String pay_type;
	String gname;
	String gtype;
	String gweight;
	String insured;
	String num;
	/**
	 * User id read from the "login_info" preferences in initViewStatic, or "" when absent.
	 */
	String id;

	private User mUser;
	private Messages mMessage;
	private String saddress;
	private String faddress;

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		// Two separate GeoCoders, one per listener, so each result can be tagged as sender or
		// receiver. Both are released in onDestroy.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(listener);

		mSearch2 = GeoCoder.newInstance();
		mSearch2.setOnGetGeoCodeResultListener(listener2);

		SharedPreferences sp = getSharedPreferences("login_info", MODE_PRIVATE);
		id = sp.getString("id", "");

	}

	private Intent intent;
	private AddressInfo info;
	private MyDialog dialog;
	private MyDialog payDialog;

	@OnClick({ R.id.tv_time, R.id.ib_senderNmae, R.id.tv_update, R.id.tv_more,
	R.id.ib_addrsseeName, R.id.tv_ch_address, R.id.et_GoodsType, R.id.payType,R.id.btn_Commit,R.id.tv_Argument })
	public void Onclick(View v) {
		switch (v.getId()) {
		case R.id.tv_time:
			TimeDialogShow(mTime);
			break;
		// 选择发件人信息
		case R.id.ib_senderNmae:
			intent = new Intent(this, SenderActivity.class);
			intent.putExtra("number", 1);
			// Request code 1001 with number 1 marks the sender pick and 1002 with number 0 marks
			// the receiver pick; onActivityResult uses the request code to choose which fields to
			// fill.
			intent.putExtra("state", 100063);
			startActivityForResult(intent, 1001);
			break;
		// 选择发件人地址
		case R.id.tv_update:
			view = dialogm();
			addressDialog = new MyAlertDialog(this).builder().setTitle("立即发货")
					.setView(view).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			// Saving copies CITY into the sender region text; cancelling leaves it unchanged.
			addressDialog.setPositiveButton("保存", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tv_address.setText(CITY);
				}
			});
			addressDialog.show();
			break;
		case R.id.tv_more:
			// Shows or hides the extra options block on each tap.
			if (laout.getVisibility() == View.GONE) {
				laout.setVisibility(View.VISIBLE);
			} else {
				laout.setVisibility(View.GONE);
			}
			break;
		// 选择收件人信息
		case R.id.ib_addrsseeName:
			intent = new Intent(this, SenderActivity.class);
			intent.putExtra("number", 0);
			intent.putExtra("state", 100063);
			startActivityForResult(intent, 1002);
			break;
		// 选择收件人地址
		case R.id.tv_ch_address:
			view = dialogm();
			addressDialog = new MyAlertDialog(this).builder().setTitle("立即发货")
					.setView(view).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
			addressDialog.setPositiveButton("保存", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCity.setText(CITY);
				}
			});
			addressDialog.show();
			break;
		case R.id.et_GoodsType:
			// The dialog is built on the first tap and reused afterwards, being shown again only
			// when not already visible. The callback writes any non-empty choice back into the
			// tapped TextView.
			if (dialog == null) {
				dialog = new MyDialog(this, // Context
						getResources().getStringArray(R.array.Goods_type), // 显示的数据
						((TextView) v).getText().toString(), // 选中的值
						new MyDialogListener() { // 回调接口

							@Override
							public void backValue(String value) {
								if (!StringUtils.isNullOrEmpty(value)) {
									((TextView) v).setText(value);
								}
							}
						}, 8);
			} else {
				if (!dialog.isShowing())
					dialog.show();
			}
			break;
		// 选择付款信息
		case R.id.payType:
			// Same pattern as the goods type dialog, with choices from R.array.pay_type.
			if (payDialog == null) {
				payDialog = new MyDialog(this, // Context
						getResources().getStringArray(R.array.pay_type), // 显示的数据
						((TextView) v).getText().toString(), // 选中的值
						new MyDialogListener() { // 回调接口

							@Override
							public void backValue(String value) {
								if (!StringUtils.isNullOrEmpty(value)) {
									((TextView) v).setText(value);
								}
							}
						}, 8);
			} else {
				if (!payDialog.isShowing())
					payDialog.show();
			}
			break;
		case R.id.btn_Commit:
			if(mAgreement.isChecked()){
				getData();
			}else{
				T.showShort(this, "请同意用户协议");
			}
			break;
		case R.id.tv_Argument:
			Intent intent=new Intent(this,SeriveAgreementActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 97 is posted when the server code is "1" and 98 otherwise. On 97 the order id from mUser and
	 * the entered values go to MyOrderActivity and this screen finishes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 97:
				pressDialog.dismiss();
				Intent intent = new Intent(OrderActivity.this,MyOrderActivity.class);
				intent.putExtra("oid", mUser.getOid());
				intent.putExtra("time",menttime);
				intent.putExtra("fpcc", fpcc);
				intent.putExtra("faddress", faddress);
				intent.putExtra("spcc", spcc);
				intent.putExtra("saddress", saddress);
				intent.putExtra("pay_type", pay_type);
				startActivity(intent);
				finish();
				T.showShort(OrderActivity.this, "下单成功");
				break; 
			case 98:
				pressDialog.dismiss();
				// A server code of "00" gets its own message; any other failure code gets the
				// generic retry text.
				if (mMessage.getCode().equals("00")) {
					T.showShort(OrderActivity.this,
							"下单失败,附近没有该网点,请联系客服下单");
				} else {
					T.showShort(OrderActivity.this, "下单失败,请稍后重试");
				}
				break;
			default:
				break;
			}
		}
	};

	// 操作地图类
	GeoCoder mSearch = null;
	GeoCoder mSearch2 = null;

	String order_lat = null;
	String order_lng = null;
	String rec_lat = null;
	String rec_lng = null;

	double lat1;
	double lnt1;
	double lat2;
	double lnt2;
	private String menttime;

	/**
	 * Each geocode result adds one map, keyed "flat"/"flnt" for the sender or "slat"/"slnt" for
	 * the receiver. getData clears it before each submission.
	 */
	List<Map<String, Double>> listlts = new ArrayList<Map<String, Double>>();
	/**
	 * 发货人地理编码
	 */
	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				// A failed lookup still adds an entry with null coordinates so that both entries
				// arrive.
				Map<String, Double> map = new HashMap<String, Double>();
				map.put("flat", null);
				map.put("flnt", null);
				listlts.add(map);
			}
			// On success, stores the sender coordinates under "flat" and "flnt".
			if (result != null && result.getLocation() != null) {
				if (result.getLocation() != null) {
					Map<String, Double> map = new HashMap<String, Double>();
					lat1 = result.getLocation().latitude;
					lnt1 = result.getLocation().longitude;
					map.put("flat", lat1);
					map.put("flnt", lnt1);
					listlts.add(map);
				}
			}
			// Called after every result; the first call returns early until the other listener has
			// added its entry.
			toUploadData();
		}

		// Reverse geocoding is never requested here, so these results are ignored.
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result != null) {
				if (result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				}
			}
		};

	};
	/**
	 * 收货人地理编码
	 */
	OnGetGeoCoderResultListener listener2 = new OnGetGeoCoderResultListener() {
		// Mirrors the sender listener but uses the "slat" and "slnt" keys.
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Map<String, Double> map = new HashMap<String, Double>();
				map.put("slat", null);
				map.put("slnt", null);
				listlts.add(map);
			}
			if (result != null && result.getLocation() != null) {
				if (result.getLocation() != null) {
					Map<String, Double> map = new HashMap<String, Double>();
					lat1 = result.getLocation().latitude;
					lnt1 = result.getLocation().longitude;
					map.put("slat", lat1);
					map.put("slnt", lnt1);
					listlts.add(map);
				}
			}

			// The second result triggers the order, whether or not either lookup succeeded.
			toUploadData();
		}

		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result != null) {
				if (result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				}
			}
		};

	};

	/**
	 * 判断地理编码后是否有数据再进行下单操作
	 */
	private void toUploadData() {
		// Waits for both entries; the sender's holds "flat", the receiver's "slat", in either
		// order. A null "flat" leaves order_lat and order_lng null.
		if (listlts.size() < 2) {
			return;
		}
		// Example: if the receiver answers first, listlts is [{slat,slnt}, {flat,flnt}]. Entry 0
		// lacks "flat", so f is entry 1 and s is entry 0.
		Map<String, Double> f = listlts.get(0).containsKey("flat") ? listlts.get(0) : listlts.get(1);
		Map<String, Double> s = listlts.get(0).containsKey("flat") ? listlts.get(1) : listlts.get(0);
		if (f.get("flat") != null) {
			order_lat = f.get("flat").toString();
			order_lng = f.get("flnt").toString();
		
		}
		// A null "slat" skips the receiver coordinates, leaving rec_lat and rec_lng with whatever
		// value they already held.
		if (s.get("slat") != null) {
			rec_lat = Double.toString(s.get("slat")
					.doubleValue());
			rec_lng = Double.toString(s.get("slnt")
					.doubleValue());
		}
		// Passes the field values captured by getData together with the coordinate strings.
		getOrder(id, fName, fpcc, faddress, fPhone, integral, sname, stel, spcc,
				saddress, gname, gtype, gweight, return_list, pay_type,
				menttime, delivery_mode, insured, order_lat, order_lng,
				rec_lat, rec_lng);
	}

	String fCity;
	String sCity;
	String fp;
	String sp;
	
	/**
	 * 获得输入的数据
	 */
	public void getData() {
		// Sender checks run in order: name, phone present, phone format, region, then detail
		// address. The first failure shows a toast and stops before any geocoding starts.
		fName = sender_name.getText().toString();
		fPhone = sender_phone.getText().toString();
		fpcc = tv_address.getText().toString();
		faddress = et_address.getText().toString();

		if (StringUtils.isEmpty(fName)) {
			T.showShort(this, "发货人姓名不能为空");
			return;
		} else if (StringUtils.isEmpty(fPhone)) {
			T.showShort(this, "发货人手机号不能为空");
			return;
		}else if(!StringUtils.checkPhone(fPhone)){
			T.showShort(this, "请输入正确的手机格式");
			return;
		} else if (StringUtils.isEmpty(fpcc)) {
			T.showShort(this, "发货人地址不能为空");
			return;
		} else if (StringUtils.isEmpty(faddress)) {
			T.showShort(this, "发货人详细地址不能为空");
			return;
		}
		// Example: "A | B | C" becomes "A|B|C", so fCity is "B" (between the first and last bar)
		// and fp is "C" (after the last bar).
		fpcc=fpcc.replace(" ", "");
		fCity=fpcc.substring(fpcc.indexOf("|")+1,fpcc.lastIndexOf("|"));
		fp=fpcc.substring(fpcc.lastIndexOf("|")+1);
		// Geocoding is asynchronous and starts at the end of this method, after the checks; the
		// order is placed from whichever listener answers second.
		sname = addrsseeName.getText().toString();
		stel = addrsseePhone.getText().toString();
		spcc = mCity.getText().toString().replace(" ", "");
		saddress = et_detail.getText().toString();
		// The receiver region is optional; when empty, a fixed default city, an empty county and a
		// placeholder detail address are used for geocoding and for the order.
		if(!StringUtils.isEmpty(spcc)){
			sCity=spcc.substring(spcc.indexOf("|")+1, spcc.lastIndexOf("|"));
			sp=spcc.substring(spcc.lastIndexOf("|")+1);
		}else{
			sCity="杭州";
			sp="";
			saddress="未知";
		}
		gname = et_GoodsNmae.getText().toString();
		gtype = et_GoodsType.getText().toString();
		gweight = et_GoodsWeight.getText().toString();
		if (cb_delivery.isChecked()) {
			delivery_mode = 1;
		} else {
			delivery_mode = 0;
		}
		if (cb_return.isChecked()) {
			return_list = 1;
		} else {
			return_list = 0;
		}

		menttime = mTime.getText().toString();
		pay_type = mPayType.getText().toString();
		insured = et_insured.getText().toString();
		
		// The receiver phone is optional and is format-checked only when given; the receiver name
		// is not checked.
		if (!StringUtils.isEmpty(stel)) // 获取电话号码不为空,校验电话号码格式
		{
			if (!StringUtils.checkPhone(stel)) {
				T.showShort(this, "收货人的手机格式不正确,请重新输入");
				return;
			}
		}
		// Cleared before the new requests so entries from an earlier submission do not count
		// toward the two needed.
		listlts.clear();
		// Each address is looked up as county plus detail address within the city.
		mSearch.geocode(new GeoCodeOption().city(fCity).address(fp + faddress));
		mSearch2.geocode(new GeoCodeOption().city(sCity).address(sp+saddress));
	
	}
	

	/**
	 * 下单
	 * 
	 * @param id
	 *            用户id
	 * @param fname
	 *            发货方姓名
	 * @param fpcc
	 *            发货方省市县
	 * @param faddress
	 *            发货方详细地址
	 * @param ftel
	 *            发货方手机号
	 * @param integral
	 *            积分
	 * @param sname
	 *            收货方姓名
	 * @param stel
	 *            收货方手机号
	 * @param spcc
	 *            收货方省市县
	 * @param saddress
	 *            收货方详细地址
	 * @param gname
	 *            货物名称
	 * @param gtype
	 *            货物类型
	 * @param gweight
	 *            货物重量
	 * @param return_list
	 *            是否回单
	 * @param pay_type
	 *            支付类型
	 * @param menttime
	 *            提货时间
	 * @param delivery_mode
	 *            送货方式 0为自提,1为送货上门
	 * @param insured
	 *            保价
	 */
	public void getOrder(final String id, final String fname,
			final String fpcc, final String faddress, final String ftel,
			final int integral, final String sname, final String stel,
			final String spcc, final String saddress, final String gname,
			final String gtype, final String gweight, final int return_list,
			final String pay_type, final String menttime,
			final int delivery_mode, final String insured,
			final String order_lat, final String order_lng,
			final String rec_lat, final String rec_lng
			) {
		// With no network, nothing is sent and no progress dialog appears.
		if (!NetWorkUtils.checkNetWork(this)) {
			T.showShort(this, "网络出现问题");
		} else {
			pressDialog = MyDialogs.showDialog(this, "正在下单...");
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					mData = Usercontroller.AddOrder(id, fname, fpcc, faddress,
							ftel, integral, sname, stel, spcc, saddress, gname,
							gtype, gweight, return_list, pay_type, menttime,
							delivery_mode, insured, order_lat, order_lng,
							rec_lat, rec_lng
						);
					// Expects the result list to hold the User at index 0 and the Messages at
					// index 1; a code of "1" means the order was placed.
					mUser = (User) mData.get(0);
					mMessage = (Messages) mData.get(1);
					if (mMessage.getCode().equals("1")) {
						handler.sendEmptyMessage(97);
					} else {
						handler.sendEmptyMessage(98);
					}
				}
			});
		}
	}

	/**
	 * Replaced by the AddOrder result on the worker thread before handler reads mUser and
	 * mMessage.
	 */
	List<Object> mData = new ArrayList<Object>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent, as after backing out of SenderActivity, leaves the form unchanged.
		if (data != null) {
			// 发货信息
			if (requestCode == 1001) {
				info = (AddressInfo) data.getSerializableExtra("item");
				sender_name.setText(info.getName());
				sender_phone.setText(info.getTel());
				// Rebuilds the "province|city|county" format that getData later splits.
				tv_address.setText(info.getProvince() + "|"
						+ info.getCity() + "|" + info
								.getCounty());
				et_address.setText(info.getAddress());
			}
			// 收货信息
			else if (requestCode == 1002) {
				info = (AddressInfo) data.getSerializableExtra("item");
				addrsseeName.setText(info.getName());
				addrsseePhone.setText(info.getTel());
				mCity.setText(info.getProvince() + "|" + info.getCity()	
						+ "|" + info.getCounty());
				et_detail.setText(info.getAddress());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the GeoCoders created in initViewStatic.
		mSearch.destroy();
		mSearch2.destroy();
	}
}
