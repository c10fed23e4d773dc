/*
 * Opens the expiry picker when the expiry field gains focus in touch mode, so reaching the field
 * by focus acts like touching it.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class ExpiryFocusListener implements View.OnFocusChangeListener {
    final CardInputView fragment;
    ExpiryFocusListener(CardInputView cardinput) {
        fragment = cardinput;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Loss of focus, or focus gained outside touch mode, does nothing.
        if (!hasFocus||!view.isInTouchMode()) {
            return;
        }
        // The soft keyboard is hidden before the dialog opens over the form.
        CardValidator.hideSoftInput(fragment.activity);
        fragment.resetExpiryDate();
        // A picker is built only when the stored one is absent or closed, and the new one replaces
        // the stored reference.
        if (fragment.expiryPicker == null || !fragment.expiryPicker.isShowing()) {
            fragment.expiryPicker = new DatePickerDialog(fragment.activity, fragment.startYear, fragment.expiryYear, fragment.expiryMonth, new DatePickerCallback(fragment));
            fragment.expiryPicker.setOnDismissListener(new ExpiryDialogDismissListener(fragment));
            fragment.expiryPicker.show();
        }
    }
}
