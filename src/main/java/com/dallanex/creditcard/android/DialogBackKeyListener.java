/*
 * Key listener for the error dialog opened when initialization fails: any key event, pressed or
 * released, stops loading, dismisses the dialog and finishes with code 1002.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
	final PayLoadingView owner;

	DialogBackKeyListener(PayLoadingView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// The event is always consumed, so the dialog never handles the key itself.
		this.owner.activity.stopLoading();
		dialog.dismiss();
		this.owner.activity.finishWithResult("1002", "支付失败");
		return true;
	}
}
