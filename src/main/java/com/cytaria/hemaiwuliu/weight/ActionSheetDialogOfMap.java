package com.cytaria.hemaiwuliu.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;

/**
 * The outlet sheet of the map: title, distance, place and phone above the items.
 */
public class ActionSheetDialogOfMap {
	private Context context;
	private Dialog dialog;
	private TextView txt_title, txt_length, txt_place, txt_phone;
	private LinearLayout lLayout_content;

	public ActionSheetDialogOfMap(Context context) {
		this.context = context;
	}

	public ActionSheetDialogOfMap builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_actionsheet_map, null);
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		txt_title = (TextView) view.findViewById(R.id.txt_title_map);
		txt_length = (TextView) view.findViewById(R.id.txt_length_map);
		txt_place = (TextView) view.findViewById(R.id.txt_place_map);
		txt_phone = (TextView) view.findViewById(R.id.txt_phone_map);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content_map);
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialogOfMap setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialogOfMap setLength(String length) {
		txt_length.setText(length);
		return this;
	}

	/** May be called again while the sheet shows; the shown place changes. */
	public ActionSheetDialogOfMap setPlace(String place) {
		txt_place.setText(place);
		return this;
	}

	public ActionSheetDialogOfMap setPhone(String phone) {
		txt_phone.setText(phone);
		return this;
	}

	public ActionSheetDialogOfMap setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialogOfMap setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** Adds an item; a tap closes the sheet and calls listener with the item's 1-based index. */
	public ActionSheetDialogOfMap addSheetItem(String text, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		final int which = lLayout_content.getChildCount() + 1;
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextSize(18);
		item.setGravity(Gravity.CENTER);
		item.setPadding(0, 30, 0, 30);
		item.setTextColor(context.getResources().getColor(
				color == SheetItemColor.Red ? R.color.actionsheet_red : R.color.actionsheet_blue));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		lLayout_content.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		Blue, Red
	}
}
