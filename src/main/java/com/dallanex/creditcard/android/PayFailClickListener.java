/*
 * Listener for the return button on the failure page; it finishes the activity with failure code
 * 1002.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class PayFailClickListener implements View.OnClickListener {
	final PayResultView owner;

	PayFailClickListener(PayResultView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.activity.finishWithResult("1002", "支付失败");
	}
}
