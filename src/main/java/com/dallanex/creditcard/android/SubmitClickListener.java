package com.dallanex.creditcard.android;

import android.view.View;

/**
 * Sends the payment once every field of the form has passed its check.
 */
final class SubmitClickListener implements View.OnClickListener {
    final CardInputView fragment;

    SubmitClickListener(CardInputView frag) {
        fragment = frag;
    }

    @Override
    public final void onClick(View view) {
        // buildPayRequest returns false on a bad field. Then nothing is sent and the button stays
        // clickable.
        if (!fragment.buildPayRequest()) {
            return;
        }
        // The button stays off until the answer or the failure comes back.
        fragment.submitButton.setClickable(false);
        // The progress is shown before the request, so it is up before any answer.
        fragment.showProgress();
        fragment.paymentRequester.requestPayment(fragment.payRequest);
    }
}
