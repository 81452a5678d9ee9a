/*
 * Holds the order and notice message fragments in one container and switches between them with two
 * radio buttons. Each fragment is created and added the first time its tab is picked, and after
 * that only hidden or shown, so its instance is kept. Every switch hides whatever already exists,
 * then shows or adds the chosen one in a single committed transaction.
 */
package com.cytaria.hemaiwuliu.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.fragment.NoticeNewsFragment;
import com.cytaria.hemaiwuliu.fragment.OrderNewsFragment;

/**
 * 消息主界面
 * @category 用于承载消息模块两个fragment
 */

@SuppressLint("CommitTransaction")
public class MyNewsActivity extends BaseActivity implements View.OnClickListener{
	private RadioButton rb_Order;//订单模块
	private RadioButton rb_Notice;//通知模块
	private OrderNewsFragment Order;//订单fragment
	private NoticeNewsFragment Notice;//通知fragment
	private FragmentManager manager;//Fragment管理者

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_news);
		manager = getSupportFragmentManager();
		
		// Opens the order tab at start, so the order fragment is always the first one added to
		// R.id.content.
		initView();
	}

	/**
	 * 获取控件
	 */
	private void initView() {
		
		rb_Order = (RadioButton) findViewById(R.id.rb_order);
		rb_Notice = (RadioButton) findViewById(R.id.rb_notice);
		rb_Order.setOnClickListener(this);
		rb_Notice.setOnClickListener(this);
		
		setTabSelection(0);
	}

	@Override
	public void initViewStatic(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.rb_order:
			setTabSelection(0);
			break;
		case R.id.rb_notice:
			setTabSelection(1);
			break;
		}
	}

	/**
	 * 选中对应的标签页并显示其fragment
	 * @param position Fragment位置
	 */
	private void setTabSelection(int position) {
		// Hiding and then adding or showing in the same transaction keeps exactly one fragment
		// visible when commit runs.
		FragmentTransaction transaction = manager.beginTransaction();
		hideFragments(transaction);
		// Only positions 0 and 1 are handled; any other value commits a transaction that just
		// hides both fragments.
		switch(position){
		case 0:
			// A null field means this tab was never opened; add is used only then, so the same
			// fragment is never attached twice.
			if (Order == null) {
				Order = new OrderNewsFragment();
				transaction.add(R.id.content, Order);
			}else {
				transaction.show(Order);
			}
			break;
		case 1:
			if (Notice ==null) {
				Notice = new NoticeNewsFragment();
				transaction.add(R.id.content, Notice);
			}else {
				transaction.show(Notice);
			}
			break;
		}
		transaction.commit();
	}
	
	/**
	 * 隐藏所有的fragment，防止多个fragment显现
	 * @param transaction  实例化fragment的管理者
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (Order!=null) {
			transaction.hide(Order);
		}
		if (Notice != null) {
			transaction.hide(Notice);
		}
	}
	
}
