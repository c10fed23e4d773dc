/*
 * Stores the month and year picked in the expiry dialog opened by CardInputView.
 */
package com.dallanex.creditcard.android;

final class DatePickerCallback implements DatePickCallbackInterface {
    final CardInputView fragment;

    DatePickerCallback(CardInputView frag) {
        fragment = frag;
    }

    @Override
    public final void onDateSelected(int month, int year) {
        // The month arrives 0-based and the year as an offset from startYear, so month 6 and year
        // 2 give month 7 of startYear + 2.
        fragment.expiryMonth = month+1;
        fragment.expiryYear = fragment.startYear+year;
    }
}
