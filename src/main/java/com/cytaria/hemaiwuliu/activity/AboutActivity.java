/*
 * Shows the about screen from the layout named in the annotation; initViewStatic adds no setup.
 */
package com.cytaria.hemaiwuliu.activity;

import android.os.Bundle;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.ioc.ContentView;

@ContentView(R.layout.aty_set_about)
public class AboutActivity extends BaseActivity{

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		
	}

}
