package com.dallanex.creditcard.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

final class DialogUtil {
	/** A message whose button just closes it. */
	static void showDialog(Activity activity, String title, String msg) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
	}

	/** A message that only its button or a key closes, through the given listeners. */
	static void showDialog(Activity activity, String title, String msg, DialogInterface.OnClickListener clickListener, DialogInterface.OnKeyListener keyListener) {
		// The dialog cannot be cancelled, so neither back nor a touch outside closes it unless
		// keyListener handles the key.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setPositiveButton("确定", clickListener)
				.setOnKeyListener(keyListener).setCancelable(false).show();
	}

	/** Eleven digits starting with 1. */
	static boolean isMobileNumber(String number) {
		// matches covers the whole string, so spaces or a leading + fail.
		return number.matches("1[0-9]{10}");
	}
}
