/*
 * pushActivity and popActivity keep a list in the one shared instance, and popAllActivityExceptOne
 * finishes every listed activity of another class. Nothing is synchronized, so all calls belong on
 * one thread.
 */
package com.cytaria.hemaiwuliu.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so that they can be closed together.
 */
public class MyActivityManager {
	private static final MyActivityManager instance = new MyActivityManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	private MyActivityManager() {
	}

	public static MyActivityManager getInstance() {
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	public void popActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every activity whose class is not cls; null finishes them all. */
	public void popAllActivityExceptOne(Class<?> cls) {
		// Iterating over a copy lets the loop remove entries from activities without a
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// The test is on the exact class, so a subclass of cls is finished too.
			if (activity.getClass() != cls) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}
}
