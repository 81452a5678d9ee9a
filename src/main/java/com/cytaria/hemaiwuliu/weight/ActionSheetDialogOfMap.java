/*
 * Adds a map layout with length, place and phone text views to the action sheet. builder() hands
 * that layout to the parent's build and then looks up the three views, so it must run before
 * setLength, setPlace or setPhone; until then those fields are null. Each override only calls the
 * parent and returns this typed as the subclass, so a chain can still reach the map setters after
 * setTitle or addSheetItem.
 */
package com.cytaria.hemaiwuliu.weight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;

/**
 * The outlet sheet of the map: title, distance, place and phone above the items.
 */
public class ActionSheetDialogOfMap extends ActionSheetDialog {
	private TextView txt_length, txt_place, txt_phone;

	public ActionSheetDialogOfMap(Context context) {
		super(context);
	}

	@Override
	public ActionSheetDialogOfMap builder() {
		// Passes the map layout's own title and item container ids, so those ids must exist in
		// dialog_actionsheet_map.
		View view = build(R.layout.dialog_actionsheet_map, R.id.txt_title_map, R.id.lLayout_content_map);
		txt_length = (TextView) view.findViewById(R.id.txt_length_map);
		txt_place = (TextView) view.findViewById(R.id.txt_place_map);
		txt_phone = (TextView) view.findViewById(R.id.txt_phone_map);
		return this;
	}

	@Override
	public ActionSheetDialogOfMap setTitle(String title) {
		super.setTitle(title);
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

	@Override
	public ActionSheetDialogOfMap setCancelable(boolean cancel) {
		super.setCancelable(cancel);
		return this;
	}

	@Override
	public ActionSheetDialogOfMap setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * Returning the subclass type lets a chain such as addSheetItem(...).setPhone(...) compile.
	 */
	@Override
	public ActionSheetDialogOfMap addSheetItem(String text, SheetItemColor color,
			OnSheetItemClickListener listener) {
		super.addSheetItem(text, color, listener);
		return this;
	}
}
