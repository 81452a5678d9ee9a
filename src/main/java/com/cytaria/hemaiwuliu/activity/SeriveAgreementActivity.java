/*
 * Loads the bundled asset page fwtk.html into a WebView, with JavaScript turned off, file access
 * allowed and the built-in zoom controls enabled.
 */
package com.cytaria.hemaiwuliu.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;

@ContentView(R.layout.aty_serviceagreement)
public class SeriveAgreementActivity extends BaseActivity {
	@HMWLObject(R.id.wv_sa)
	private WebView webView;

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
		WebSettings webSettings  = webView.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webView.loadUrl("file:///android_asset/fwtk.html");
	}
}
