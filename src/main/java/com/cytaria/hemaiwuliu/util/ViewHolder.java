/*
 * An adapter calls get to inflate a row once and tag it with its holder, then reuses that holder
 * whenever the list passes the row back. getView finds each child once and caches it by id.
 */
package com.cytaria.hemaiwuliu.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one list row and caches the views found in it.
 */
public class ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/** The holder of a recycled row, or a new one for a new row. */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// A recycled row must have come from this class with the same layoutId, because its tag is
		// cast back without any check.
		return (ViewHolder) convertView.getTag();
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			// If findViewById returns null, null is cached, and SparseArray.get returns null for
			// it, so the next call searches again.
			views.put(viewId, view);
		}
		return (V) view;
	}

	public View getConvertView() {
		return convertView;
	}
}
