/*
 * Builds a HeadDialog from the dialog_chose layout, puts the given text in its tvfails view, shows
 * it and returns it so the caller can dismiss it later.
 */
package com.cytaria.hemaiwuliu.weight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;

public class Dialogs {
	
	public static HeadDialog  showDialog(Context context,String fails){
		final HeadDialog dialog = new HeadDialog(context,R.style.Dialog);
		dialog.setContentView(R.layout.dialog_chose); 
		
		TextView text = (TextView) dialog.findViewById(R.id.tvfails);
		text.setText(fails);
        
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
        
		dialog.show(); 
		
		return dialog;
	}
}
