package com.dallanex.creditcard.android;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

/** The secure keyboard with an X key, for identity card numbers. */
final class IdCardKeyboard extends SecureKeyboard {

	IdCardKeyboard(Context context, View anchor, EditText target, Activity activity) {
		super(context, anchor, target, activity);
	}

	@Override
	String[] keyLabels() {
		// X is offered because the last character of an identity card number may be X.
		return new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "X", "0", DELETE, DONE };
	}
}
