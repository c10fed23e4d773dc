/*
 * Builds two-layer TransitionDrawables for the left and right tabs by decoding named drawable
 * resources into bitmaps, with fresh bitmaps on every call.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/** Tab backgrounds: each holds the off layer first and the on layer second. */
final class TabFactory {
	final Context context;

	TabFactory(Context context) {
		this.context = context;
	}

	TransitionDrawable leftTab() {
		return create("ump_tab_left_off", "ump_tab_left_on");
	}

	TransitionDrawable rightTab() {
		return create("ump_tab_right_off", "ump_tab_right_on");
	}

	private TransitionDrawable create(String off, String on) {
		// TabSelector depends on this layer order, because startTransition fades from layer 0 to
		// layer 1 and resetTransition shows layer 0 again.
		return new TransitionDrawable(new Drawable[] { bitmap(off), bitmap(on) });
	}

	private BitmapDrawable bitmap(String name) {
		return new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), ResourceLookup.getResId(context, "drawable", name)));
	}
}
