/*
 * Builds one row for the other banks' list. Each call to createView returns a new padded
 * LinearLayout with an empty TextView as its only child, for the caller to fill.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An item of the other banks' list; its child 0 is the text. */
final class LetterItemView {
	private final Context context;

	LetterItemView(Context context) {
		this.context = context;
	}

	LinearLayout createView() {
		LinearLayout item = new LinearLayout(context);
		// 10dp in pixels for the screen density; at density 2.0 this is (int)(10 × 2 + 0.5) = 20.
		int padding = DensityUtil.dip2px(context, 10.0F);
		item.setPadding(padding, padding, padding, padding);
		TextView text = new TextView(context);
		text.setTextColor(Colors.normalText);
		text.setTextSize(Dimens.normalTextSize);
		item.addView(text);
		return item;
	}
}
