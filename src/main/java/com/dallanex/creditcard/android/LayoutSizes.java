package com.dallanex.creditcard.android;

import android.view.ViewGroup;

/** Layout sizes shared by the pages; callers copy them into their own params. */
final class LayoutSizes {
	/**
	 * Never change these shared instances; every page builds its own params as copies of them.
	 */
	static final ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	static final ViewGroup.LayoutParams matchWidth = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	static final ViewGroup.LayoutParams wrapContent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
}
