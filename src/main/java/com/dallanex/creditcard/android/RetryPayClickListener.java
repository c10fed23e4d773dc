/*
 * Listener for the retry button on the failure page; it asks the activity's static controller to
 * restart payment.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class RetryPayClickListener implements View.OnClickListener {
	final PayResultView owner;

	RetryPayClickListener(PayResultView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		DallanexActivity.controller.restartPay();
	}
}
