/*
 * Binds sender addresses to list rows that show the name, the phone and a full address, and lets
 * the user expand a per-row menu to edit or delete an address. The check button flips the item's
 * isresult flag and redraws, and convert reads that flag to show or hide the menu. Edit starts
 * UpdateAddressActivity with the address fields as extras. Delete removes the row at once and
 * sends the server call to a pool thread, whose outcome comes back through the handler as a toast.
 */
package com.cytaria.hemaiwuliu.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.activity.SenderActivity;
import com.cytaria.hemaiwuliu.activity.UpdateAddressActivity;
import com.cytaria.hemaiwuliu.bean.AddressInfo;
import com.cytaria.hemaiwuliu.controller.Usercontroller;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.util.ViewHolder;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AddressAdapter extends CommAdapter<AddressInfo> {

	SenderActivity context;
	LinearLayout layout;
	Button mDelete ;
	Button mUpdate;
	boolean bool;
	/**
	 * One cached pool is shared by every delete request this adapter issues.
	 */
	public ExecutorService executorService = Executors.newCachedThreadPool();
	public AddressAdapter(SenderActivity context, List<AddressInfo> mDatas,
			int layoutId) {
		super(context, mDatas, R.layout.item_sender_lv);
		this.context = context;
	}
	@Override
	public void convert(ViewHolder holder, final AddressInfo t,final int position) {
		 layout = holder.getView(R.id.laout_menu);
		 mDelete =  holder.getView(R.id.tv_Delete);
		 mUpdate = holder.getView(R.id.tv_update);
		 TextView tv_name = holder.getView(R.id.tv_name);
		 TextView tv_phone = holder.getView(R.id.tv_phone);
		 TextView tv_address = holder.getView(R.id.tv_sender_address);
		 ImageButton ib_Check = holder.getView(R.id.ib_check);
		 // Both branches set visibility so a reused row view never keeps the menu state of the
		 // address it showed before.
		 if(t.isIsresult()==true){
			 layout.setVisibility(View.VISIBLE);
		}else{
			 layout.setVisibility(View.GONE);
		}
		 
		ib_Check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				   // The flag lives on the item, not the view, so after notifyDataSetChanged the
				   // check at the top of convert shows or hides the menu to match.
				   if(t.isIsresult()==true){
					   t.setIsresult(false);
				   }else{
					   t.setIsresult(true);
				   }
				   notifyDataSetChanged();
			}
		});	
		 
		mDelete.setTag(position);
		mDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id is read before remove, which shifts every later item down one index. The
				// row disappears locally whatever deleteData later returns.
				deleteDate(mDatas.get(position).getId());
				mDatas.remove(position);
				notifyDataSetChanged();
			}
		});
		
		mUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,UpdateAddressActivity.class);
				intent.putExtra("num", context.num);
				// The extra named position carries the address id, not the list index.
				intent.putExtra("position", mDatas.get(position).getId());
				intent.putExtra("name", mDatas.get(position).getName());
				intent.putExtra("phone",mDatas.get(position).getTel());
				intent.putExtra("address", mDatas.get(position).getAddress());
				intent.putExtra("province", mDatas.get(position).getProvince());
				intent.putExtra("city", mDatas.get(position).getCity());
				intent.putExtra("county", mDatas.get(position).getCounty());
				context.startActivity(intent);
			}
		});
		 
		 tv_name.setText(t.getName());
		 tv_phone.setText(t.getTel());
		 // The four parts are joined with no separator between them.
		 tv_address.setText(t.getProvince()+t.getCity()+t.getCounty()+t.getAddress());
	}
	boolean isCheck;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter, so the
	 * toasts run there rather than on the pool thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 97:
				T.showShort(context, "删除成功");
				break;
			case 98:
				T.showShort(context, "删除失败");
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Usercontroller.deleteData runs on a pool thread, and its result is posted back as 97 or 98.
	 */
	public void deleteDate(final String id) {
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				// Runs on a pool thread, so the call may block without holding up the list.
				isCheck= Usercontroller.deleteData(id);
				if (isCheck) {
					handler.sendEmptyMessage(97);
				} else {
					handler.sendEmptyMessage(98);
				}

			}
		});

	}
}
