package com.dallanex.creditcard.android;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's stored values, such as terminalId and the newest versions. */
final class PrefStore {
	private final SharedPreferences preferences;

	PrefStore(Context context) {
		// With MODE_PRIVATE, only this app can read the file.
		preferences = context.getSharedPreferences("dallanex_pay", Context.MODE_PRIVATE);
	}

	/** Returns null when nothing was stored. */
	String getString(String key) {
		return preferences.getString(key, null);
	}

	void putString(String key, String value) {
		// apply() writes in the background and reports no failure. A read right after it still
		// sees the new value.
		preferences.edit().putString(key, value).apply();
	}
}
