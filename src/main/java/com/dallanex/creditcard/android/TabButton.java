package com.dallanex.creditcard.android;

import android.content.Context;
import android.widget.Button;

/** A bank tab of the bank selection page. */
final class TabButton extends Button {
	TabButton(Context context) {
		// This is its own type so that TabSelector holds only tabs. Its background must be a
		// TransitionDrawable.
		super(context);
	}
}
