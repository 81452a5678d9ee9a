/*
 * Shows a modal list of strings, one radio button per row, and reports the picked string to a
 * MyDialogListener. The constructor sets the layout, attaches the adapter and shows the dialog, so
 * a caller gets a visible dialog from construction. Tapping a row's radio button or its text makes
 * that string the new defaultValue, passes it to backValue and dismisses the dialog. A row's
 * button is drawn checked when its states entry is true or when its position equals getCv(), the
 * index of defaultValue in data.
 */
package com.cytaria.hemaiwuliu.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.adapter.MyDialogListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MyDialog extends Dialog{

	private ListView list;
	private Context context;
	private List<String> data ;
	MyDialogListener listener;
	private String defaultValue;
	
	public MyDialog(Context context,String [] data,String defaultValue,MyDialogListener listener,int postionInList) {
		  super(context, R.style.headDialog);  
		  this.context = context;
		  // Arrays.asList wraps the array as a fixed-size list, and the same list backs both the
		  // adapter and getCv.
		  this.data=Arrays.asList(data);
		  this.listener = listener;
		  this.defaultValue=defaultValue;
		  setContentView(R.layout.dialog_list_radiobutton);
		  list =(ListView) findViewById(R.id.list_rbtn);
		  adapter=new ListDialogAdapter(this.data);
		  list.setAdapter(adapter);
		  show();
	}
	
	 ListDialogAdapter adapter;
		class ListDialogAdapter extends BaseAdapter{
			List<String> lists;
			/**
			 * Maps a row position, as a string, to whether that row's radio button was checked.
			 */
			HashMap<String,Boolean> states=new HashMap<String,Boolean>();
			public ListDialogAdapter(List<String> lists) {
				super();
				this.lists = lists;
			}
			@Override
			public int getCount() {
				
				return lists.size();
			}
			@Override
			public String getItem(int position) {
				return lists.get(position);
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView == null)
				{
					convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_list, null);
					holder = new ViewHolder();
					holder.background =(RelativeLayout) convertView.findViewById(R.id.search_user_list_item);
					holder.userName = (TextView) convertView
							.findViewById(R.id.search_user_name);
					convertView.setTag(holder);
				} else
				{
					holder = (ViewHolder) convertView.getTag();
				}
				// The radio button is looked up on every call because the holder is only filled
				// with the background and the name view.
				final RadioButton radio=(RadioButton)convertView.findViewById(R.id.radio_btn);
				holder.rdBtn=radio;
				holder.userName.setText(lists.get(position));		
				if(lists.size()>0 ){
					if(lists.size()==1){
						holder.background.setBackgroundResource(R.drawable.dialog_list_item_bg);
					}else{
						if(position==0){
							holder.background.setBackgroundResource(R.drawable.dialog_list_item_bg);

						}else if(position==lists.size()-1){
							holder.background.setBackgroundResource(R.drawable.dialog_list_item_bg);

						}else{
							holder.background.setBackgroundResource(R.drawable.dialog_list_item_bg);

						}
					}
				}			
				holder.rdBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Every stored state is reset before the tapped row is saved, so at most
						// one entry stays true.
						for(String  key:states.keySet()){
							states.put(key,false);
						}
						// Changing defaultValue moves the getCv match to this row on the next
						// redraw.
						defaultValue=lists.get(position);
						states.put(String.valueOf(position), radio.isChecked());
						notifyDataSetChanged();
						listener.backValue(lists.get(position));
						dismiss();
					}
				});
				// Tapping the name text does exactly what tapping the radio button does.
				holder.userName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for(String  key:states.keySet()){
							states.put(key,false);
						}
						defaultValue=lists.get(position);
						states.put(String.valueOf(position), radio.isChecked());
						notifyDataSetChanged();
						listener.backValue(lists.get(position));
						dismiss();

					}
				});
				boolean res=false;
				// A row with no entry gets false stored here, so the reset loop in the click
				// handlers also covers rows that were only drawn.
				if(states.get(String.valueOf(position))==null || states.get(String.valueOf(position)) == false){
					res=false;
					states.put(String.valueOf(position), false);
				}
				else
					res = true;
				// Example: data [A,B,C] with defaultValue B gives getCv() 1, so row 1 is checked;
				// an absent default gives 4, which matches no row.
				if(position==getCv()){
					res=true;
				}
				holder.rdBtn.setChecked(res);
				return convertView;
			}
			public void updateListView(List<String> list){
				this.lists=list;
				notifyDataSetChanged();
			}
		}

		static class ViewHolder
		{
			RadioButton rdBtn;
			RelativeLayout background;
			TextView userName;
		}

		// Index of the default value in the data, or data.size()+1 when absent
		private  int getCv(){  
			// Compares with equals on each element, so when a value repeats the first index wins.
			for(int i=0;i<data.size();i++){
				if(data.get(i).equals(defaultValue))
					return i;
			}			
			return data.size()+1;  
		}  

}
