/*
 * Stores a date picked in DatePickerDialog on the payment page by way of the touch listener that
 * opened it.
 */
package com.dallanex.creditcard.android;

final class DatePickCallback implements DatePickCallbackInterface {

    final FieldTouchListener touchListener;

    DatePickCallback(FieldTouchListener fieldTouchListener) {
        touchListener = fieldTouchListener;
    }

    @Override
    public final void onDateSelected(int month, int year) {
        // The month is stored plus one, so 0 becomes 1. The year is added to baseYear, so 2
        // becomes baseYear + 2.
        touchListener.page.month = month + 1;
        touchListener.page.selectedYear = touchListener.page.baseYear
                + year;
    }
}
