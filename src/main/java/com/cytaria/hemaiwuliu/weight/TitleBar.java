/*
 * Custom title bar that inflates title_bar into itself and sets the title text, the right text, a
 * left drawable on the title and the visibility of the back button and right text from XML
 * attributes. The back button finishes the hosting Activity, so the context passed in must be an
 * Activity. Setters change the title, visibilities and left drawable after inflation.
 */
package com.cytaria.hemaiwuliu.weight;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;

public class TitleBar extends FrameLayout {
	private TextView title;
	private ImageButton back;
	private TextView titleRight;
	private Drawable titleDrawableLeft = null;
	int back_visibility;
	int right_visibility;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.title_bar, this, true);
		back = (ImageButton) findViewById(R.id.title_back);
		title = (TextView) findViewById(R.id.title);
		titleRight = (TextView) findViewById(R.id.title_right);
		// A missing text attribute gives null, which leaves the TextView empty.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TitleBar);
		title.setText(a.getString(R.styleable.TitleBar_text_title));
		titleRight.setText(a.getString(R.styleable.TitleBar_text_right));
		// Visibility codes: 0 shows the view, 1 makes it INVISIBLE but keeps its space, and any
		// other value leaves the inflated state; the default is 0.
		back_visibility = a.getInt(R.styleable.TitleBar_back_visibility, 0);
		right_visibility = a.getInt(R.styleable.TitleBar_right_visibility, 0);
		this.titleDrawableLeft = a
				.getDrawable(R.styleable.TitleBar_title_drawableLeft);
		// The TypedArray is recycled once all values are read and must not be used after this.
		a.recycle();
		if (back_visibility == 0)
			back.setVisibility(View.VISIBLE);
		else if (back_visibility == 1)
			back.setVisibility(View.INVISIBLE);
		if (right_visibility == 0)
			titleRight.setVisibility(View.VISIBLE);
		else if (right_visibility == 1)
			titleRight.setVisibility(View.INVISIBLE);
		if (titleDrawableLeft != null)
			this.title.setCompoundDrawablesWithIntrinsicBounds(
					titleDrawableLeft, null, null, null);

		// The context is cast to Activity only when clicked, so a non-Activity context fails with
		// ClassCastException at that point.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
	}

	public TextView getTitleRight() {
		return titleRight;
	}

	/**
	 * Uses the same codes as the attribute; the field back_visibility is not updated, because the
	 * parameter shadows it.
	 */
	public void setBackVisibility(int back_visibility) {
		if (back_visibility == 0)
			back.setVisibility(View.VISIBLE);
		else if (back_visibility == 1)
			back.setVisibility(View.INVISIBLE);
	}

	public void setRightVisibility(int right_visibility) {
		if (right_visibility == 0)
			titleRight.setVisibility(View.VISIBLE);
		else if (right_visibility == 1)
			titleRight.setVisibility(View.INVISIBLE);
	}

	public void setTextTitle(String titleTxt) {
		title.setText(titleTxt);
	}

	/**
	 * Clears all four compound drawables, including the one from title_drawableLeft, while
	 * titleDrawableLeft still holds it.
	 */
	public void setHideTitleDrawableLeft() {
		this.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
	}
}
