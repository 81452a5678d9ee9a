// Stand-in for Baidu auto-update SDK's BDAutoUpdateSDK. The update server can't be had: every check finds
// no update and reports onCheckComplete on the main thread.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {
	public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onCheckComplete();
			}
		});
	}
}
