/*
 * Only passes the theme resource id on to Dialog and adds no behaviour.
 */
package com.cytaria.hemaiwuliu.weight;

import android.app.Dialog;
import android.content.Context;

/**
 * A Dialog with the given theme.
 */
public class HeadDialog extends Dialog {

	public HeadDialog(Context context, int theme) {
		super(context, theme);
	}
}
