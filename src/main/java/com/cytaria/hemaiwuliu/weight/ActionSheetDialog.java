/*
 * builder must run first. It inflates the layout, creates the Dialog, and finds the title and item
 * container, which every other method uses and which are null until then. Items are TextViews
 * appended to the container in call order, and each closes the dialog before running its listener.
 * build is protected so a subclass can pass its own layout and ids.
 */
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
 * A bottom sheet of items with a title and a cancel entry, built in a chain:
 * new ActionSheetDialog(c).builder().setTitle(..).addSheetItem(..).show().
 */
public class ActionSheetDialog {
	protected Context context;
	protected Dialog dialog;
	protected TextView txt_title;
	protected LinearLayout lLayout_content;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = build(R.layout.dialog_actionsheet, R.id.txt_title, R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return this;
	}

	/** The sheet's dialog at the bottom of the screen, on the layout with its title and item list. */
	protected View build(int layout, int title, int content) {
		View view = LayoutInflater.from(context).inflate(layout, null);
		// Setting the minimum width to the screen width makes the sheet span the full width of the
		// screen.
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		txt_title = (TextView) view.findViewById(title);
		lLayout_content = (LinearLayout) view.findViewById(content);
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		// LEFT | BOTTOM pins the window to the bottom edge of the screen.
		dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
		return view;
	}

	public ActionSheetDialog setTitle(String title) {
		// The title view keeps its layout visibility until setTitle is called.
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** Adds an item; a tap closes the sheet and calls listener with the item's 1-based index. */
	public ActionSheetDialog addSheetItem(String text, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// The index is fixed when the item is added: the first item gets 1 and the third gets 3,
		// whatever is added later.
		final int which = lLayout_content.getChildCount() + 1;
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextSize(18);
		item.setGravity(Gravity.CENTER);
		item.setPadding(0, 30, 0, 30);
		// Red picks actionsheet_red; Blue and null both pick actionsheet_blue.
		item.setTextColor(context.getResources().getColor(
				color == SheetItemColor.Red ? R.color.actionsheet_red : R.color.actionsheet_blue));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means the listener runs with the sheet already closing.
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
