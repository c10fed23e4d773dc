/*
 * Key listener for the network-error dialog: only the back key stops loading, dismisses the dialog
 * and finishes with code 1002.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyDismissListener implements DialogInterface.OnKeyListener {
	final PayLoadingView owner;

	DialogKeyDismissListener(PayLoadingView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.owner.activity.stopLoading();
			dialog.dismiss();
			this.owner.activity.finishWithResult("1002", "支付失败");
		}
		// Returning false leaves every key, back included, to the dialog's own handling.
		return false;
	}
}
