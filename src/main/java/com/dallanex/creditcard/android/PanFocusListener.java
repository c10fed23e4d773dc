/*
 * Starts the card-bin query when the card-number field loses focus, sending the number with its
 * spaces removed.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class PanFocusListener implements View.OnFocusChangeListener {
    final CardInputView fragment;

    PanFocusListener(CardInputView frag) {
        fragment = frag;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // A gain of focus does nothing; every loss of focus sends a query, even for an empty
        // field.
        if (hasFocus) {
            return;
        }
        fragment.paymentRequester.queryCardSecret(fragment.bankCardNoEdit.getText().toString().replaceAll(" ", ""));
    }
}
