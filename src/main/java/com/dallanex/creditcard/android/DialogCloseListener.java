/*
 * Button listener for the network-error dialog: it stops loading, dismisses the dialog, then
 * finishes the activity with failure code 1002.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnClickListener {
	final PayLoadingView owner;

	DialogCloseListener(PayLoadingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.activity.stopLoading();
		dialog.dismiss();
		this.owner.activity.finishWithResult("1002", "支付失败");
	}
}
