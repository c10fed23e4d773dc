/*
 * Writes the chosen expiry into the expiry field as two-digit year, "/", and two-digit month when
 * the touch-opened picker closes.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

final class ExpiryPickerDismissListener implements DialogInterface.OnDismissListener {
    final CardInputTouchListener listener;

    ExpiryPickerDismissListener(CardInputTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        String expiryDate = String.valueOf(listener.fragment.expiryYear);
        // The last two digits of the year plus the month padded to two digits: a year ending in 31
        // with month 7 gives "31/07".
        listener.fragment.expiryEdit.setText(expiryDate.subSequence(expiryDate.length()-2, expiryDate.length()).toString()+"/"+String.format("%02d",listener.fragment.expiryMonth));
    }
}
