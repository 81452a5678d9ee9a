/*
 * widthPixels follows the current orientation, so the value changes when the screen rotates.
 */
package com.cytaria.hemaiwuliu.util;

import android.content.Context;

public class DeviceUtils {

	/** Screen width in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
