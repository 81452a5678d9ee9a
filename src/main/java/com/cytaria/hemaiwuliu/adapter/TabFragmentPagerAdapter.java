/*
 * Hands FragmentPagerAdapter the fragment at each position of the list it was given; the page
 * count is the list's size.
 */
package com.cytaria.hemaiwuliu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments.
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// No fragment is created here; each page is the list's own instance.
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
