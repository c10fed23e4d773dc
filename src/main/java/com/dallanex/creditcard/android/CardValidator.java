package com.dallanex.creditcard.android;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/** Checks and converts the card fields. */
final class CardValidator {

	static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** The expiry as "YYMM": tells the user and returns false when it is empty or no month. */
	static boolean checkExpiry(Activity activity, String expiry) {
		if (TextUtils.isEmpty(expiry)) {
			showToast(activity, "请选择有效期");
			return false;
		}
		// Two year digits, then a month from 01 to 12. "2703" passes and "2713" fails.
		if (!expiry.matches("[0-9]{2}(0[1-9]|1[0-2])")) {
			showToast(activity, "请选择正确的有效期");
			return false;
		}
		return true;
	}

	/** "YYMM" as the request takes it, "MMYY". */
	static String toRequestExpiry(String expiry) {
		// For example, "2703" becomes "0327". The input must have at least four characters.
		return expiry.substring(2, 4) + expiry.substring(0, 2);
	}

	static boolean isDigits(String text) {
		return text.matches("[0-9]+");
	}

	/** For example 2027 and 3 give "27/03". */
	static String toDisplayExpiry(int year, int month) {
		// Only the last two digits of the year are kept, so 2027 and 1927 look the same.
		return String.format("%02d/%02d", year % 100, month);
	}

	static void hideSoftInput(Activity activity) {
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
