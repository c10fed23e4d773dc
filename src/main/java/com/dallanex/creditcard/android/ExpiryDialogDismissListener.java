/*
 * Writes the stored expiry into the expiry field when the picker opened by CardInputView closes.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

final class ExpiryDialogDismissListener implements DialogInterface.OnDismissListener {
    final CardInputView fragment;

    ExpiryDialogDismissListener(CardInputView frag) {
        fragment = frag;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs on any dismissal, so closing the picker without choosing writes the current month
        // set by resetExpiryDate.
        fragment.expiryEdit.setText(CardValidator.toDisplayExpiry(fragment.expiryYear, fragment.expiryMonth));
    }
}
