/*
 * Gives every screen the same start-up. onCreate registers the activity with MyActivityManager,
 * makes a placeholder dialog, sets the annotated layout, and injects views and click handlers by
 * reflection. Only then does it call initViewStatic, so subclasses find their fields filled.
 * Subclasses also share a thread pool for network work and helpers for dialing, date-time picking
 * and region picking. The region helpers read a process-wide table loaded once from a raw file and
 * write the current choice into CITY whenever a wheel moves.
 */
package com.cytaria.hemaiwuliu.basic;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.MyActivityManager;
import com.cytaria.hemaiwuliu.weight.Dialogs;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's screens. onCreate sets the @ContentView layout, fills the @HMWLObject fields,
 * binds the @OnClick methods and then calls initViewStatic.
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * A cached pool, one per activity, that adds threads as work is submitted; the screens shown
	 * post their results back through a Handler.
	 */
	public ExecutorService executorService = Executors.newCachedThreadPool();
	public HeadDialog dialog;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/** The region last chosen in dialogm() ("province|city|county") or noCountryDialogm(). */
	protected String CITY;
	/** province -> city -> counties, read once from R.raw.china_city_name. */
	private static Map<String, Map<String, String[]>> regions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with popActivity in onDestroy, so the manager holds each screen only while it
		// lives.
		MyActivityManager.getInstance().pushActivity(this);
		// Not shown; it is there for callers that dismiss dialog before assigning it.
		dialog = new HeadDialog(this, R.style.Dialog);
		// Read from the runtime class, so the subclass's annotation counts. Without one there is
		// no layout and no injection, yet initViewStatic still runs.
		ContentView contentView = getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			setContentView(contentView.value());
			// Must follow setContentView, since findViewById searches the layout just set.
			injectViews();
		}
		initViewStatic(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		MyActivityManager.getInstance().popActivity(this);
		super.onDestroy();
	}

	public abstract void initViewStatic(Bundle savedInstanceState);

	/**
	 * The image at uri, decoded at a power-of-two fraction of its size that keeps it at least
	 * width x height, so a full-size photo is not decoded whole. A 4000x3000 photo asked for at
	 * 904x640 decodes at 1000x750.
	 */
	protected Bitmap getSampledBitmap(Uri uri, int width, int height) throws IOException {
		BitmapFactory.Options op = new BitmapFactory.Options();
		// The first pass reads only the image size and decodes no pixels. It uses up the stream,
		// so the stream is opened again for the real decode.
		op.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, op);
		in.close();
		// Uses integer division and takes the smaller ratio, so neither side drops below the
		// request. An image smaller than asked gives 0, which is raised to 1. width and height
		// must be above zero.
		op.inSampleSize = Math.max(1, Math.min(op.outWidth / width, op.outHeight / height));
		op.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, op);
		in.close();
		return bitmap;
	}

	private void injectViews() {
		try {
			// Only fields declared on the runtime class itself are injected, not those of classes
			// between it and BaseActivity. An id missing from the layout leaves its field null.
			for (Field field : getClass().getDeclaredFields()) {
				HMWLObject object = field.getAnnotation(HMWLObject.class);
				if (object != null) {
					field.setAccessible(true);
					field.set(this, findViewById(object.value()));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// An @OnClick method must take exactly one View, since invoke passes the clicked view. Any
		// other signature throws at click time, wrapped in a RuntimeException.
		for (final Method method : getClass().getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null) {
				continue;
			}
			method.setAccessible(true);
			for (int id : onClick.value()) {
				View view = findViewById(id);
				// Ids not found in the layout are skipped without notice.
				if (view != null) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								method.invoke(BaseActivity.this, v);
							} catch (Exception e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/** Keeps the logged-in account in login_info. */
	public void saveAccount(String tel, String pwd, String id, String type, String state) {
		// commit writes at once and blocks until the values are stored.
		getSharedPreferences("login_info", MODE_PRIVATE).edit().putString("phoneNum", tel)
				.putString("pwd", pwd).putString("id", id).putString("type", type)
				.putString("state", state).commit();
	}

	/** Asks, then dials the service line. */
	public void dialogIte() {
		dial("确定联系客服？");
	}

	/** The help entry: asks, then dials the service line for help. */
	public void dialogIteHelp() {
		dial("如需帮助，请联系客服，确定拨打？");
	}

	private void dial(String text) {
		// Assigned to the shared field before the buttons are wired, so both handlers dismiss the
		// dialog now shown.
		dialog = Dialogs.showDialog(this, text);
		Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call without the dialer's confirmation and needs the
				// CALL_PHONE permission.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
				dialog.dismiss();
			}
		});
		Button btn_canel = (Button) dialog.findViewById(R.id.btn_canel);
		btn_canel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/** Picks a date and then a time, and writes "yyyy-MM-dd HH:mm" into tv. */
	public void TimeDialogShow(final TextView tv) {
		// Read once, for the pickers' starting values only.
		final Calendar c = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, final int year, final int month, final int day) {
				new TimePickerDialog(BaseActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						// DatePicker months start at 0, hence month + 1: month 0, hour 9 and
						// minute 5 give "-01-" and "09:05".
						tv.setText(String.format(Locale.CHINA, "%d-%02d-%02d %02d:%02d",
								year, month + 1, day, hour, minute));
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** Province, city and county pickers; CITY follows them as "province|city|county". */
	public View dialogm() {
		return regionPicker(new ArrayList<String>(getRegions().keySet()), 3);
	}

	/** Province and city pickers, with 不限 first; CITY follows as "province|city" or "不限". */
	public View noCountryDialogm() {
		List<String> provinces = new ArrayList<String>(getRegions().keySet());
		// 不限 has no entry in the region table. Choosing it leaves only itself in the city picker
		// and sets CITY to 不限.
		provinces.add(0, "不限");
		return regionPicker(provinces, 2);
	}

	private View regionPicker(final List<String> provinces, int levels) {
		LinearLayout layout = new LinearLayout(this);
		final NumberPicker[] pickers = new NumberPicker[levels];
		// Shared by both layouts; a two-level picker uses only the first two ids.
		int[] ids = { R.id.wheelcity_country, R.id.wheelcity_city, R.id.wheelcity_ccity };
		for (int i = 0; i < levels; i++) {
			// The picker's 1-based level, passed to select as the level that changed.
			final int level = i + 1;
			pickers[i] = new NumberPicker(this);
			pickers[i].setId(ids[i]);
			pickers[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					select(pickers, provinces, level);
				}
			});
			layout.addView(pickers[i], new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// Filling and selecting once before the user moves a wheel fills the lower pickers and
		// sets CITY to the first entries.
		fill(pickers[0], provinces.toArray(new String[0]));
		select(pickers, provinces, 1);
		return layout;
	}

	/** Refills the pickers after level changed and sets CITY from what they show. */
	private void select(NumberPicker[] pickers, List<String> provinces, int changed) {
		String province = provinces.get(pickers[0].getValue());
		Map<String, String[]> cities = getRegions().get(province);
		if (cities == null) {
			fill(pickers[1], new String[] { province });
			CITY = province;
			return;
		}
		// Each change refills only the pickers below it. A province change (1) refills cities and
		// counties, a city change (2) only counties, and a county change (3) nothing, so only CITY
		// is rebuilt.
		if (changed < 2) {
			fill(pickers[1], cities.keySet().toArray(new String[0]));
		}
		String city = pickers[1].getDisplayedValues()[pickers[1].getValue()];
		CITY = province + "|" + city;
		if (pickers.length > 2) {
			if (changed < 3) {
				fill(pickers[2], cities.get(city));
			}
			CITY += "|" + pickers[2].getDisplayedValues()[pickers[2].getValue()];
		}
	}

	private static void fill(NumberPicker picker, String[] values) {
		// Cleared first so the new range is never checked against the old array's length. An empty
		// array gives a max of -1, which NumberPicker rejects.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		picker.setValue(0);
	}

	/**
	 * The regions of R.raw.china_city_name, one "province|city|county,county,..." line per city,
	 * in file order.
	 */
	protected Map<String, Map<String, String[]>> getRegions() {
		// Static, so one table serves every screen of the process. If reading fails, the lines
		// read so far are kept and the file is never read again.
		if (regions == null) {
			Map<String, Map<String, String[]>> map = new LinkedHashMap<String, Map<String, String[]>>();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(getResources()
						.openRawResource(R.raw.china_city_name), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					// A line "A|B|c1,c2" puts city B with counties c1 and c2 under province A;
					// lines without exactly three parts are skipped.
					String[] parts = line.trim().split("\\|");
					if (parts.length == 3) {
						// Provinces keep the order in which they first appear, and a repeated
						// province and city pair replaces the earlier counties.
						if (!map.containsKey(parts[0])) {
							map.put(parts[0], new LinkedHashMap<String, String[]>());
						}
						map.get(parts[0]).put(parts[1], parts[2].split(","));
					}
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			regions = map;
		}
		return regions;
	}
}
