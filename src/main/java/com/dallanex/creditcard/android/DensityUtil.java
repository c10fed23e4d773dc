package com.dallanex.creditcard.android;

import android.content.Context;

final class DensityUtil {
	/** Converts dp to pixels, rounded. */
	static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds the result. 10dp is 15px at density 1.5 and 28px at
		// density 2.75.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}
}
