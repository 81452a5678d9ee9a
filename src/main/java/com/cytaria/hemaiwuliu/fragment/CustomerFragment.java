/*
 * Customer-side home tab. It starts NoticeService, looks up an order by a number typed in or
 * scanned with CaptureActivity, and shows a six-tile grid for ordering, the map, the profile,
 * business, advice and a MainActivity dialog. The lookup runs on the fragment's own thread pool.
 * The worker stores the Messages and MyOrderBean results in fields and posts REQUEST_OK or
 * REQUEST_FAIL. The handler then branches on the message code on the main thread. The order-type
 * dialog, the search button and the scan button all route to onClick.
 */
package com.cytaria.hemaiwuliu.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.MainActivity;
import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.activity.AdviceActivity;
import com.cytaria.hemaiwuliu.activity.BusinessActivity;
import com.cytaria.hemaiwuliu.activity.CXResultActivity;
import com.cytaria.hemaiwuliu.activity.LocationDemo;
import com.cytaria.hemaiwuliu.activity.MyinfoCenterActivity;
import com.cytaria.hemaiwuliu.activity.OrderActivity;
import com.cytaria.hemaiwuliu.adapter.MainAdapter;
import com.cytaria.hemaiwuliu.bean.GetDate;
import com.cytaria.hemaiwuliu.bean.Messages;
import com.cytaria.hemaiwuliu.bean.MyOrderBean;
import com.cytaria.hemaiwuliu.controller.Usercontroller;
import com.cytaria.hemaiwuliu.service.NoticeService;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 客服
 * 
 */
public class CustomerFragment extends Fragment implements View.OnClickListener {
	private GridView mList;
	private View view;
	/**
	 * Created in initView; getOrderData submits each lookup to it.
	 */
	public ExecutorService executorService; // 线程池
	private LinearLayout call, write;
	private Button cacel;
	private Intent intent;
	private AlertDialog adialog;
	private Button car_Search;
	MainActivity activity;
	private EditText mCar_num;
	private String orderNumber;
	private ImageButton mScanning;
	private List<Object> list;
	private Messages mes;
	private MyOrderBean bean;
	private HeadDialog pressDialog;
	/**
	 * msg.what codes for the handler: REQUEST_OK when the lookup returned both a message and an
	 * order, REQUEST_FAIL otherwise.
	 */
	public static final int REQUEST_OK = 97;
	public static final int REQUEST_FAIL = 98;

	/*
	 * 主线程Handle
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REQUEST_OK:
				pressDialog.dismiss();
				// Codes are matched as exact strings. Only "02" opens the result screen with the
				// order, and each other listed code shows a toast. Any unlisted code just closes
				// the progress dialog.
				if (mes.getCode().equals("0")) {
					T.showShort(activity, "没有该订单");
				}

				if (mes.getCode().equals("01")) {
					T.showShort(activity, "订单已签收");
				}
				if (mes.getCode().equals("02")) {
					Intent intent = new Intent(activity, CXResultActivity.class);
					intent.putExtra("order", bean);
					startActivity(intent);
				}
				if (mes.getCode().equals("03")) {
					T.showShort(activity, "尽快为您发货请耐心等待");
				}
				if (mes.getCode().equals("04")) {
					T.showShort(activity, "订单未处理请稍后");
				}
				if (mes.getCode().equals("05")) {
					T.showShort(activity, "作废订单");
				}

				break;
			case REQUEST_FAIL:
				T.showShort(activity, "查询失败，请重试");
				pressDialog.dismiss();

				break;

			}
		}
	};
	String randnumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across onCreateView calls. It is detached from any earlier parent
		// before being returned, because a view can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_customer, container,
					false);
		}
		activity = (MainActivity) getActivity();
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		initView();
		return view;
	}

	// 初始化控件及设置
	private void initView() {
		// initView runs on each onCreateView, so a new pool is created every time the view is
		// rebuilt.
		executorService = Executors.newCachedThreadPool();
		// The customer's order notices, as the carowner tab starts TimerService.
		getActivity().startService(new Intent(getActivity(), NoticeService.class));

		mList = (GridView) view.findViewById(R.id.gv_list);
		car_Search = (Button) view.findViewById(R.id.car_Search);
		mScanning = (ImageButton) view.findViewById(R.id.ib_Scanning);
		mCar_num = (EditText) view.findViewById(R.id.car_edit);
		
		mScanning.setOnClickListener(this);
		car_Search.setOnClickListener(this);
		ArrayList<HashMap<String, Object>> Arraylist = new ArrayList<HashMap<String, Object>>();
		// Six tiles built from GetDate.list and num, not the lists/nums pair the driver tab reads.
		// Positions 0 to 5 match the cases below.
		for (int i = 0; i < 6; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", GetDate.list[i]);
			map.put("img", GetDate.num[i]);
			Arraylist.add(map);

		}

		MainAdapter adapter = new MainAdapter(getActivity(), Arraylist);
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				switch (position) {
				case 0:

					adialog = new AlertDialog.Builder(getActivity()).create();
					adialog.show();
					adialog.getWindow().setContentView(
							R.layout.dialog_order_style);

					call = (LinearLayout) adialog
							.findViewById(R.id.btn_call_order);
					TextView orderStyle = (TextView) adialog
							.findViewById(R.id.mss_car);
					TextView numberStyle = (TextView) adialog
							.findViewById(R.id.tv_number_style);
					TextView ourStyle = (TextView) adialog
							.findViewById(R.id.tv_our_style);
					write = (LinearLayout) adialog
							.findViewById(R.id.btn_write_order);
					// The shared dialog_order_style layout gets new labels here; CarownerFragment
					// shows the same layout unchanged.
					orderStyle.setText("选择下单方式");
					numberStyle.setText("电话下单");
					ourStyle.setText("手动下单");
					cacel = (Button) adialog.findViewById(R.id.btn_cacel);
					call.setOnClickListener(CustomerFragment.this);
					write.setOnClickListener(CustomerFragment.this);
					cacel.setOnClickListener(CustomerFragment.this);
					break;
				case 1:
					intent = new Intent(getActivity(), LocationDemo.class);
					// kh_type is "0" here and "1" in CarownerFragment for the same map tile.
					intent.putExtra("kh_type", "0");
					startActivity(intent);
					break;

				case 2:
					intent = new Intent(getActivity(),
							MyinfoCenterActivity.class);
					startActivity(intent);
					break;

				case 3:
					intent = new Intent(getActivity(), BusinessActivity.class);
					startActivity(intent);
					break;

				case 4:
					intent = new Intent(getActivity(), AdviceActivity.class);
					startActivity(intent);
					break;

				case 5:
					MainActivity main = (MainActivity) getActivity();
					main.dialogIte();
					break;
				default:
					break;
				}

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_call_order:
			adialog.dismiss();
			// Uses the activity field set in onCreateView, the same MainActivity dialog that tile
			// 5 opens.
			activity.dialogIte();
			break;

		case R.id.btn_write_order:
			adialog.dismiss();
			intent = new Intent(getActivity(), OrderActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_cacel:
			adialog.dismiss();
			break;

		case R.id.car_Search:
			orderNumber = mCar_num.getText().toString();
			// An empty box stops here with a toast, before any network check or progress dialog.
			if (StringUtils.isEmpty(orderNumber)) {
				T.showShort(getActivity(), "订单号不能为空");
				break;
			}
			getOrderData(orderNumber);

			break;
		case R.id.ib_Scanning:
			intent = new Intent(getActivity(), CaptureActivity.class);
			// The request code is 0, but onActivityResult checks only resultCode, so any RESULT_OK
			// carrying a "result" extra is taken as the scan.
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanned text is shown as a toast and held in randnumber until onResume puts it in
		// the order box. It is not searched automatically.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			randnumber = bundle.getString("result");
			T.showShort(activity, randnumber);
		}
	}

	@Override
	public void onResume() {
		// For fragments, onActivityResult runs before onResume, so a fresh scan lands in the box
		// here. randnumber is then cleared, so a later resume without a new scan keeps what was
		// typed.
		if (!StringUtils.isEmpty(randnumber))
			mCar_num.setText(randnumber);
		randnumber = "";

		super.onResume();
	}

	public void getOrderData(final String oid) {
		// Without a network there is only a toast: no dialog and no request.
		if (!NetWorkUtils.checkNetWork(activity)) {
			T.showShort(activity, "网络出现问题");

		} else {
			pressDialog = MyDialogs.showDialog(activity, "订单查询中...");
			executorService.submit(new Runnable() {

				@Override
				public void run() {
					// The casts below need Messages at index 0 and MyOrderBean at index 1. With
					// fewer than two entries the lookup is treated as failed.
					list = Usercontroller.orderInfo(oid);
					// 需要消息和订单两项结果
					if (list.size() > 1) {
						mes = (Messages) list.get(0);
						bean = (MyOrderBean) list.get(1);
						// mes and bean are written before the message is sent, so the handler
						// reads this lookup's values.
						handler.sendEmptyMessage(REQUEST_OK);
					} else { // 没有数据
						handler.sendEmptyMessage(REQUEST_FAIL);
					}
				}
			});

		}
	}
}
