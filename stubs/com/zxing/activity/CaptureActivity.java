/*
 * Stand-in for the zxing demo's CaptureActivity. The camera is a device: instead of a preview it
 * reads the image file named by the system property stub.scan.image (no default) and decodes it
 * with zxing core. It finishes with RESULT_OK and the text under the extra "result", or with
 * RESULT_CANCELED when no image is named or none can be read or decoded.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = scan(System.getProperty("stub.scan.image"));
		if (text == null)
			setResult(RESULT_CANCELED);
		else
			setResult(RESULT_OK, new Intent().putExtra("result", text));
		finish();
	}

	private static String scan(String path) {
		if (path == null)
			return null;
		Bitmap image;
		try {
			InputStream in = new FileInputStream(path);
			try {
				image = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		if (image == null)
			return null;
		int w = image.getWidth(), h = image.getHeight();
		int[] pixels = new int[w * h];
		image.getPixels(pixels, 0, w, 0, 0, w, h);
		BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
		try {
			return new MultiFormatReader().decode(bits, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
