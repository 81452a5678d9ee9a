/*
 * Hosts a NaviFragment for navigation and shows the order's start and end places above it. The
 * order arrives as a serialized DriverOrderListInfo under "info". Its fid and sid fill the two
 * labels with every "|" removed. initStatic must run before initMap, because it sets the fragment
 * manager that initMap uses.
 */
package com.cytaria.hemaiwuliu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.bean.DriverOrderListInfo;
import com.cytaria.hemaiwuliu.fragment.NaviFragment;
import com.cytaria.hemaiwuliu.util.StringUtils;

/**
 * 导航地图
 */
public class DrivingMapActivity extends FragmentActivity {

	private NaviFragment naviFragment;
	private TextView tv_doit_from,tv_doit_to;
	private FragmentManager manager;
	DriverOrderListInfo info;
	String from, to;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_order_map);
		if (getIntent().getExtras()!=null) {
			// This is only read when the intent carries extras. Otherwise from and to stay null
			// and the labels keep their layout text.
			info = (DriverOrderListInfo) getIntent().getSerializableExtra("info");
			from = info.getFid();
			to = info.getSid();
		}
		initStatic();
		initMap();
	}
	private void initMap() {
		FragmentTransaction transaction = manager.beginTransaction();
		naviFragment = new NaviFragment();
		// replace rather than add, so the container holds a single NaviFragment.
		transaction.replace(R.id.navi_map_content, naviFragment);
		transaction.commit();
	}
	private void initStatic() {
			tv_doit_from = (TextView) findViewById(R.id.tv_doit_from);
			tv_doit_to = (TextView) findViewById(R.id.tv_doit_to);
			manager = getSupportFragmentManager();
			if (!StringUtils.isEmpty(from)) {
				// For example, "A|B" is shown as "AB".
				tv_doit_from.setText(from.replace("|", ""));
			}
			if (!StringUtils.isEmpty(to)) {
				tv_doit_to.setText(to.replace("|", ""));
			}
	}
}
