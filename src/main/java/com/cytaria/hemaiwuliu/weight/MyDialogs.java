/*
 * Shows a HeadDialog built from the dialog_login layout with the progress_dialog style, writes the
 * given text into tipTextView and returns the shown dialog so the caller can dismiss it.
 */
package com.cytaria.hemaiwuliu.weight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;

public class MyDialogs {
	public static HeadDialog showDialog(Context context, String fails) {
		final HeadDialog dialog = new HeadDialog(context,
				R.style.progress_dialog);
		dialog.setContentView(R.layout.dialog_login);
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

		TextView textView = (TextView) dialog
				.findViewById(R.id.tipTextView);
		textView.setText(fails);

		dialog.setCanceledOnTouchOutside(false);

		dialog.show();

		return dialog;
	}
}
