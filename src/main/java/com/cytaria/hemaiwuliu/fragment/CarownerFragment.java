/*
 * Driver-side home tab. It starts TimerService, sends a typed outlet address to the map screen,
 * and shows a six-tile grid that opens order taking, the map, the profile, business, advice and
 * help. Order taking needs the saved login state "2". That opens a dialog offering phone or
 * written orders, whose buttons come back to this fragment's onClick. intent, adialog and main are
 * shared fields that each click path overwrites.
 */
package com.cytaria.hemaiwuliu.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cytaria.hemaiwuliu.MainActivity;
import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.activity.AdviceActivity;
import com.cytaria.hemaiwuliu.activity.BusinessActivity;
import com.cytaria.hemaiwuliu.activity.DriverOrderActivity;
import com.cytaria.hemaiwuliu.activity.LocationDemo;
import com.cytaria.hemaiwuliu.activity.MyinfoCenterOfDriverActivity;
import com.cytaria.hemaiwuliu.adapter.MainAdapter;
import com.cytaria.hemaiwuliu.bean.GetDate;
import com.cytaria.hemaiwuliu.service.TimerService;
import com.cytaria.hemaiwuliu.util.T;

import java.util.ArrayList;
import java.util.HashMap;

public class CarownerFragment extends Fragment implements View.OnClickListener {

	private View view;
	MainActivity main;
	Intent intent;
	private GridView mList;
	private EditText address;
	private Button search;
	private AlertDialog adialog;
	private LinearLayout call, write;
	private Button cacel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept across onCreateView calls. initview still runs every time, so
		// the service start and all listeners are set again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_carowner, container,
					false);
		}
		initview();

		return view;
	}

	private void initview() {
		intent = new Intent(getActivity(), TimerService.class);
		getActivity().startService(intent);
		address = (EditText) view.findViewById(R.id.car_edit);
		search = (Button) view.findViewById(R.id.car_Search);
		mList = (GridView) view.findViewById(R.id.car_list);
		ArrayList<HashMap<String, Object>> Arraylist = new ArrayList<HashMap<String, Object>>();
		// Six tiles, one for each case in the item-click switch below, so GetDate.lists and nums
		// need at least six entries each.
		for (int i = 0; i < 6; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", GetDate.lists[i]);
			map.put("img", GetDate.nums[i]);
			Arraylist.add(map);

		}
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// length() counts the characters in the box, so any non-empty text, even only
				// spaces, goes on to the map search.
				if (address.length() < 1) {
					T.showShort(getActivity(), "请输入要搜索的网点地址");
				} else {

					intent = new Intent(getActivity(), LocationDemo.class);
					Bundle b = new Bundle();
					b.putString("place", address.getText().toString());
					intent.putExtras(b);
					startActivity(intent);

				}

			}
		});
		MainAdapter adapter = new MainAdapter(getActivity(), Arraylist);
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> view, View v, int position,
					long id) {
				switch (position) {
				case 0:
					// state is read fresh on each tap. A missing value falls back to "0" and so
					// blocks order taking.
					SharedPreferences preferences = getActivity()
							.getSharedPreferences("login_info", Context.MODE_PRIVATE);
					
					String states = preferences.getString("state", "0");
					if (states.equals("2")) {
						adialog = new AlertDialog.Builder(getActivity()).create();
						adialog.show();
						// The layout is set after show(), because AlertDialog installs its own
						// content when first shown. The lookups below then search this layout for
						// the buttons.
						adialog.getWindow().setContentView(
								R.layout.dialog_order_style);

						call = (LinearLayout) adialog.findViewById(R.id.btn_call_order);
						write = (LinearLayout) adialog
								.findViewById(R.id.btn_write_order);
						cacel = (Button) adialog.findViewById(R.id.btn_cacel);
						// All three dialog buttons share this fragment's onClick, which tells them
						// apart by view id.
						call.setOnClickListener(CarownerFragment.this);
						write.setOnClickListener(CarownerFragment.this);
						cacel.setOnClickListener(CarownerFragment.this);
					}else {
						T.showShort(getActivity(), "车辆审核通过方可进行接单");
					}

					break;

				case 1:
					intent = new Intent(getActivity(), LocationDemo.class);
					// kh_type is "1" here, where CustomerFragment passes "0" for the same tile.
					intent.putExtra("kh_type", "1");
					startActivity(intent);
					break;

				case 2:
					intent = new Intent(getActivity(),
							MyinfoCenterOfDriverActivity.class);
					startActivity(intent);
					break;

				case 3:
					intent = new Intent(getActivity(), BusinessActivity.class);
					startActivity(intent);
					break;

				 case 4:
					 intent =new Intent(getActivity(), AdviceActivity.class);
					 startActivity(intent);
					break;

				case 5:
					// Help goes through the host, so the fragment must be attached to a
					// MainActivity.
					main = (MainActivity) getActivity();
					main.dialogIteHelp();
					break;
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Each case dismisses adialog before acting, so the dialog closes before the next screen
		// or MainActivity dialog appears.
		switch (v.getId()) {

		case R.id.btn_call_order:
			adialog.dismiss();
			main = (MainActivity) getActivity();
			main.dialogIte();
			break;

		case R.id.btn_write_order:
			adialog.dismiss();
			intent = new Intent(getActivity(), DriverOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_cacel:
			adialog.dismiss();
			break;
		}

	}

}
