/*
 * Shows the add-addressee layout, set directly in onCreate instead of through a ContentView
 * annotation; initViewStatic is left empty, so the screen is layout only.
 */
package com.cytaria.hemaiwuliu.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;

public class AddResseesActivity extends BaseActivity {
  @Override
  @SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.aty_add_addressee);
  }

@Override
public void initViewStatic(Bundle savedInstanceState) {
	}

}
