/*
 * Stores the expiry month and year picked in the dialog opened by CardInputTouchListener on the
 * CardInputView it serves.
 */
package com.dallanex.creditcard.android;

final class ExpiryPickerCallback implements DatePickCallbackInterface {
    final CardInputTouchListener listener;

    ExpiryPickerCallback(CardInputTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDateSelected(int month, int year) {
        // The month is converted from 0-based to 1-based, and the year is added to startYear as an
        // offset.
        listener.fragment.expiryMonth = month+1;
        listener.fragment.expiryYear = listener.fragment.startYear+year;
    }
}
