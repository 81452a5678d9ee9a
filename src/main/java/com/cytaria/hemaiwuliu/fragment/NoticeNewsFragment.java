/*
 * Shows a fixed layout and nothing else. onCreateView inflates fragment_notice_news with
 * attachToRoot false, because the fragment manager adds the returned view to the container itself.
 */
package com.cytaria.hemaiwuliu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytaria.hemaiwuliu.R;

/**
 * The notice tab of MyNewsActivity.
 */
public class NoticeNewsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_notice_news, container, false);
	}
}
