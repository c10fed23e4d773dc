/*
 * Turns two drawable names into a new StateListDrawable on each createDrawable call, looking both
 * up by name at that time.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** A button background of two drawables: one while pressed, the other otherwise. */
final class StateDrawable {
	private final Context context;
	private final String normal;
	private final String pressed;

	StateDrawable(Context context, String normal, String pressed) {
		this.context = context;
		this.normal = normal;
		this.pressed = pressed;
	}

	StateListDrawable createDrawable() {
		StateListDrawable drawable = new StateListDrawable();
		// Order matters: the first matching state wins, and the empty set below matches every
		// state, so listing it first would hide the pressed image.
		drawable.addState(new int[] { android.R.attr.state_pressed }, get(pressed));
		drawable.addState(new int[0], get(normal));
		return drawable;
	}

	private Drawable get(String name) {
		return context.getResources().getDrawable(ResourceLookup.getResId(context, "drawable", name));
	}
}
