/*
 * Fills a list with the keys of every inner map that getRegions returns, province by province in
 * that map's iteration order. A tap stores the tapped name in the private preferences file under
 * "city" and closes the screen.
 */
package com.eltetor.list.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 城市选择：the picked city is saved as city_info "city", which the main screen shows.
 */
@ContentView(R.layout.city_list)
public class CityList extends BaseActivity {
	@HMWLObject(R.id.city_list)
	private ListView cityList;

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		// Final so the click listener can index into it. Positions match because the adapter shows
		// this same list, and a key found in two provinces appears twice.
		final List<String> cities = new ArrayList<String>();
		for (Map<String, String[]> province : getRegions().values()) {
			cities.addAll(province.keySet());
		}
		cityList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// commit writes before finish closes the screen.
				getSharedPreferences("city_info", MODE_PRIVATE).edit()
						.putString("city", cities.get(position)).commit();
				finish();
			}
		});
	}
}
