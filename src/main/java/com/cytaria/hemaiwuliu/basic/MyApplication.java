/*
 * Runs once per process before any screen. It initializes the image loader with default settings
 * and the map SDK with the application context, then creates the EngineContext that the static
 * field holds for the rest of the process.
 */
package com.cytaria.hemaiwuliu.basic;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.tts.module.state.EngineContext;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loader, the map SDK and the speech synthesizer when the app starts.
 */
public class MyApplication extends Application {
	public static EngineContext mSpeechSynthesizer;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		SDKInitializer.initialize(getApplicationContext());
		mSpeechSynthesizer = new EngineContext();
	}
}
