// Stand-in for the iOS-style dialog library's MyAlertDialog, built on android.app.AlertDialog: a title,
// the given view, and negative and positive buttons that run their listener and then close the dialog.
package com.zf.iosdialog.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class MyAlertDialog {
	private final Context context;
	private AlertDialog dialog;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	public MyAlertDialog builder() {
		dialog = new AlertDialog.Builder(context).create();
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		dialog.setTitle(title);
		return this;
	}

	public MyAlertDialog setView(View view) {
		dialog.setView(view);
		return this;
	}

	public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return button(DialogInterface.BUTTON_NEGATIVE, text, listener);
	}

	public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return button(DialogInterface.BUTTON_POSITIVE, text, listener);
	}

	public void show() {
		dialog.show();
	}

	/** AlertDialog closes itself after the button's listener has run. */
	private MyAlertDialog button(final int which, String text, final View.OnClickListener listener) {
		dialog.setButton(which, text, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int w) {
				if (listener != null)
					listener.onClick(dialog.getButton(which));
			}
		});
		return this;
	}
}
