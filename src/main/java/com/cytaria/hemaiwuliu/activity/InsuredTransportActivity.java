/*
 * Shows only the insured transport layout; initViewStatic is empty, so nothing is loaded or bound
 * beyond what BaseActivity does.
 */
package com.cytaria.hemaiwuliu.activity;

import android.os.Bundle;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.ioc.ContentView;

@ContentView(R.layout.aty_insured_transport)
public class InsuredTransportActivity extends BaseActivity {

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		
	}

}
