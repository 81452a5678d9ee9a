/*
 * Static, uninstantiable shortcut for a short Toast. It must be called on a thread with a Looper,
 * usually the main thread.
 */
package com.cytaria.hemaiwuliu.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper.
 */
public final class T {
	private T() {
	}

	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
