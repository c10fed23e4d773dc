/*
 * Button listener for the dialog opened when initialization fails: it stops loading, dismisses the
 * dialog and finishes the activity with failure code 1002.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
	final PayLoadingView owner;

	DialogConfirmListener(PayLoadingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.owner.activity.stopLoading();
		dialog.dismiss();
		this.owner.activity.finishWithResult("1002", "支付失败");
	}
}
