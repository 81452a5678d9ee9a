/*
 * Shows four fragment pages in a ViewPager under four tab labels, with a cursor bar a quarter of
 * the screen wide that slides under the selected tab. Tapping a label recolours it and switches
 * the pager. The page-change listener then recolours the labels again and animates the cursor from
 * the previous tab to the new one. currIndex is the state they share: it holds the last selected
 * page and supplies each animation's start offset.
 */
package com.cytaria.hemaiwuliu.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.adapter.TabFragmentPagerAdapter;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.fragment.CompleteFragment;
import com.cytaria.hemaiwuliu.fragment.MyOrderFragment;
import com.cytaria.hemaiwuliu.fragment.PayWaitFragment;
import com.cytaria.hemaiwuliu.fragment.TransportFragment;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.DeviceUtils;

import java.util.ArrayList;

@ContentView(R.layout.aty_record_goods)
public class RecordGoodsActivity extends BaseActivity{
	/**
	 * Index of the page the cursor sits under; starts at 0 to match the first page shown.
	 */
	private int currIndex = 0;
	// 屏幕的宽度
	private int screenW;
	@HMWLObject(R.id.vPager)
	private ViewPager pager;
	@HMWLObject(R.id.tv_all)
	private TextView tv_all;
	@HMWLObject(R.id.tv_wait_pay)
	private TextView tv_wait_pay;
	@HMWLObject(R.id.tv_transport)
	private TextView tv_transport;
	@HMWLObject(R.id.tv_over)
	private TextView tv_over;
	@HMWLObject(R.id.cursor)
	private View cursor;
	ArrayList<Fragment> fragments;
	Context context;
	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		// screenW must be set before initView, because the cursor width and the listener's tab
		// offsets are both derived from it.
		screenW = DeviceUtils.getScreenWidth(this);
		context = this;
		initView();
		
	}
	private void initView(){
		ViewGroup.LayoutParams lp = cursor.getLayoutParams();
		// Each tab gets an equal quarter of the width; on a 1080-pixel screen the cursor is 270
		// pixels wide.
		lp.width = screenW/4;
		cursor.setLayoutParams(lp);
		
		// The first label is highlighted here because the listener is attached only after
		// setCurrentItem(0), so no selection callback recolours it.
		tv_all.setTextColor(getResources().getColor(R.color.texts));
		fragments = new ArrayList<Fragment>();
		// List order fixes each fragment's page index, which must match the indices 0 to 3 used in
		// Click and onPageSelected.
		fragments.add(new MyOrderFragment());
		fragments.add(new PayWaitFragment());
		fragments.add(new TransportFragment());
		fragments.add(new CompleteFragment());
		pager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		pager.setCurrentItem(0);
		pager.setOffscreenPageLimit(0);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}
	@OnClick({R.id.tv_all,R.id.tv_wait_pay,R.id.tv_transport,R.id.tv_over})
	public void Click(View v){
		tv_all.setTextColor(getResources().getColor(R.color.text_color));
		tv_wait_pay.setTextColor(getResources().getColor(R.color.text_color));
		tv_transport.setTextColor(getResources().getColor(R.color.text_color));
		tv_over.setTextColor(getResources().getColor(R.color.text_color));
		switch (v.getId()) {
		case R.id.tv_all:
			pager.setCurrentItem(0);
			tv_all.setTextColor(getResources().getColor(R.color.texts));
			break;
		case R.id.tv_wait_pay:
			pager.setCurrentItem(1);
			tv_wait_pay.setTextColor(getResources().getColor(R.color.texts));
			break;
		case R.id.tv_transport:
			pager.setCurrentItem(2);
			tv_transport.setTextColor(getResources().getColor(R.color.texts));
			break;
		case R.id.tv_over:
			pager.setCurrentItem(3);
			tv_over.setTextColor(getResources().getColor(R.color.texts));
			break;
		}
	}
	/**
	 * 选中当前tab
	 */
		public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
			/**
			 * Pixel offsets of tabs 1, 2 and 3, computed once when the listener is built; with
			 * screenW 1080 they are 270, 540 and 810.
			 */
			int one = screenW / 4;
			int two = one * 2;
			int three = one * 3;

			@Override
			public void onPageSelected(int position) {
				tv_all.setTextColor(getResources().getColor(R.color.text_color));
				tv_wait_pay.setTextColor(getResources().getColor(R.color.text_color));
				tv_transport.setTextColor(getResources().getColor(R.color.text_color));
				tv_over.setTextColor(getResources().getColor(R.color.text_color));
				// Each case builds a horizontal TranslateAnimation from the old tab's offset to
				// the new one; moving from page 1 to page 3 on a 1080-pixel screen animates x from
				// 270 to 810.
				Animation animation = null;
				switch (position) {
				case 0:
					
					tv_all.setTextColor(getResources().getColor(R.color.texts));
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, 0, 0, 0);
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, 0, 0, 0);
					}
					break;
				case 1:
					tv_wait_pay.setTextColor(getResources().getColor(R.color.texts));
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, one, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, one, 0, 0);
					}
					break;
				case 2:
					tv_transport.setTextColor(getResources().getColor(R.color.texts));
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, two, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, two, 0, 0);
					}
					break;
				case 3:
					tv_over.setTextColor(getResources().getColor(R.color.texts));
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, three, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(one, three, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, three, 0, 0);
					}
					break;
				}
				// Updated here so the next selection animates from this tab's offset.
				currIndex = position;
				// The translation moves only the drawing, not the view's layout position, so
				// fillAfter keeps the cursor under the new tab after the 300 ms run, and every
				// start value stays measured from the original left edge.
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		}

}
