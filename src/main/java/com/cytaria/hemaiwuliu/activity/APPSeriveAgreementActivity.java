/*
 * Loads a page bundled in the app's assets into the WebView wv, with JavaScript off, file access
 * on and built-in zoom controls. wv must already hold the view for the annotated id when
 * initViewStatic runs, since it is used without a null check.
 */
package com.cytaria.hemaiwuliu.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;

@ContentView(R.layout.aty_serviceagreement_forapp)
public class APPSeriveAgreementActivity extends BaseActivity {
	
		@Override
		public void initViewStatic(Bundle savedInstanceState) {
			WebSettings webSettings = wv.getSettings();
			webSettings.setJavaScriptEnabled(false);
			webSettings.setAllowFileAccess(true);
	 
			webSettings.setBuiltInZoomControls(true);
			// The page is read from the APK's assets folder, so it is shown without any network
			// request.
			wv.loadUrl("file:///android_asset/fwtk.html");
			}

		@HMWLObject(R.id.wv_sa_app)
		private WebView wv;

}
