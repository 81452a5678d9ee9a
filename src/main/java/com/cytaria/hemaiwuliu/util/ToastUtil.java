/*
 * Shows short Toasts in two ways. Static methods take a Context plus either a text or a string
 * resource id. An instance keeps one Context and forwards its text to the static String version.
 */
package com.cytaria.hemaiwuliu.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private Context context;

	public ToastUtil(Context context) {
		this.context = context;
	}

	public void shortToast(String msg) {
		shortToast(context, msg);
	}

	public static void shortToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void shortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
