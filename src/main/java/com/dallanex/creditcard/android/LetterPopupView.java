/*
 * Builds the popup content once in the constructor: a white ListView fixed at 180dp by 300dp
 * inside a layout in the label colour. The outer layout's 1dp padding shows as a frame around the
 * list. getContentView returns the outer layout to place in the popup, and getListView returns the
 * list to fill with banks.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

/** The content of the popup that lists the other banks: a framed list, 180dp by 300dp. */
final class LetterPopupView {
	private final LinearLayout contentView;
	private final ListView listView;

	LetterPopupView(Context context) {
		contentView = new LinearLayout(context);
		int border = DensityUtil.dip2px(context, 1.0F);
		contentView.setPadding(border, border, border, border);
		contentView.setBackgroundColor(Colors.labelColor);
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		// The size is set on the list itself, so the popup is 2dp larger than the list each way
		// because of the frame.
		contentView.addView(listView, new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 180.0F), DensityUtil.dip2px(context, 300.0F)));
	}

	View getContentView() {
		return contentView;
	}

	ListView getListView() {
		return listView;
	}
}
