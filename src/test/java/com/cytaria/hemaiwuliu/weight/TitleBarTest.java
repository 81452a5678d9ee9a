/*
 * Builds a TitleBar from a hand-made AttributeSet inside a bare Activity. It checks that the title
 * and right-hand texts reach their views and that back_visibility "1" leaves the back view
 * INVISIBLE. It also checks that clicking that view finishes the host activity.
 */
package com.cytaria.hemaiwuliu.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

	@Test
	public void attributesReachTheViewsAndBackFinishes() {
		// A real, set-up activity, so that the back click has something to finish and isFinishing
		// can report it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.text_title, "发件人地址")
				.addAttribute(R.attr.text_right, "添加")
				.addAttribute(R.attr.back_visibility, "1")
				.build();
		TitleBar bar = new TitleBar(activity, attrs);

		assertEquals("发件人地址", ((TextView) bar.findViewById(R.id.title)).getText().toString());
		assertEquals("添加", bar.getTitleRight().getText().toString());
		View back = bar.findViewById(R.id.title_back);
		assertEquals(View.INVISIBLE, back.getVisibility());

		back.performClick();
		assertTrue(activity.isFinishing());
	}
}
