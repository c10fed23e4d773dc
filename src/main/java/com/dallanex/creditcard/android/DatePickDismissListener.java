/*
 * Writes the selected expiry into the expiry field whenever the date picker closes.
 */
package com.dallanex.creditcard.android;

import android.content.DialogInterface;

final class DatePickDismissListener implements DialogInterface.OnDismissListener {

    final FieldTouchListener touchListener;

    DatePickDismissListener(FieldTouchListener fieldTouchListener) {
        touchListener = fieldTouchListener;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The page values are read at dismissal, so with no selection the field shows the defaults
        // FieldTouchListener set when the picker opened.
        touchListener.page.expiryView.setText(CardValidator
                .toDisplayExpiry(touchListener.page.selectedYear,
                        touchListener.page.month));
    }
}
