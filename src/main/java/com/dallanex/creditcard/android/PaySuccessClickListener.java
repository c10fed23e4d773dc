/*
 * Listener for the return button on the success page; it finishes the activity with code 0000 and
 * a success message.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class PaySuccessClickListener implements View.OnClickListener {
	final PayResultView owner;

	PaySuccessClickListener(PayResultView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.activity.finishWithResult("0000", " 支付成功");
	}
}
