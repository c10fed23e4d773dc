package com.dallanex.creditcard.android;

import android.view.ViewGroup;

/** Layout sizes shared by the pages; callers copy them into their own params. */
final class LayoutSizes {
	static final ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(-1, -1);
	static final ViewGroup.LayoutParams matchWidth = new ViewGroup.LayoutParams(-1, -2);
	static final ViewGroup.LayoutParams wrapContent = new ViewGroup.LayoutParams(-2, -2);
}
