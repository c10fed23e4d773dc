/*
 * Routes touches on the payment form's input fields to their input methods. On release it compares
 * the view id with the page's ids. It opens a SecureKeyboard for CVV or password, an
 * IdCardKeyboard for the id tail, or a DatePickerDialog for the expiry. The keyboards and picker
 * are stored on the page so the length watchers and dismiss listener can reach them.
 */
package com.dallanex.creditcard.android;

import android.view.MotionEvent;
import android.view.View;

import java.util.Date;

final class FieldTouchListener implements View.OnTouchListener {

    /** The Instance of CardPaymentPage */
    final CardPaymentPage page;

    FieldTouchListener(CardPaymentPage cardPaymentPage) {
        page = cardPaymentPage;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the finger-up event acts, so one tap opens at most one keyboard or picker.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (view.getId() == page.cvvId) {
                // Any earlier keyboard, shown or not, is hidden and dropped so that a fresh one is
                // bound to this field, since the CVV and password fields share one.
                if (page.secureKeyboard != null) {
                    page.secureKeyboard.hideKeyboard();
                    page.secureKeyboard = null;
                }
                // The field is cleared on every tap, so entry always starts over.
                page.cvvInput.setText("");
                if (page.secureKeyboard == null) {
                    page.secureKeyboard = new SecureKeyboard(
                            page.activity, page.cvvInput,
                            page.cvvInput, page.activity);
                }
                page.secureKeyboard.showKeyboard();
            } else if (view.getId() == page.idTailId) {
                // Unlike the secure keyboard, an id tail keyboard that is not showing is kept and
                // reused; only one that is visible is hidden and replaced.
                if (page.idTailKeyboard != null
                        && page.idTailKeyboard.isKeyboardShown()) {
                    page.idTailKeyboard.hideKeyboard();
                    page.idTailKeyboard = null;
                }
                page.idTailInput.setText("");
                if (page.idTailKeyboard == null) {
                    page.idTailKeyboard = new IdCardKeyboard(
                            page.activity, view, page.idTailInput,
                            page.activity);
                }
                page.idTailKeyboard.showKeyboard();
            } else if (view.getId() == page.passwordId) {
                // The password field shares secureKeyboard with the CVV field, so any existing
                // keyboard is hidden and rebuilt here for the password field.
                if (page.secureKeyboard != null) {
                    page.secureKeyboard.hideKeyboard();
                    page.secureKeyboard = null;
                }
                page.passwordInput.setText("");
                if (page.secureKeyboard == null) {
                    page.secureKeyboard = new SecureKeyboard(
                            page.activity, view,
                            page.passwordInput,
                            page.activity);
                }
                page.secureKeyboard.showKeyboard();
            } else if (view.getId() == page.expiryInputId) {
                // Date.getYear() counts from 1900 and getMonth() from 0, so both years become the
                // current calendar year and month runs 1 to 12.
                Date now = new Date(System.currentTimeMillis());
                page.baseYear = now.getYear() + 1900;
                page.selectedYear = now.getYear() + 1900;
                page.month = now.getMonth() + 1;
                // A new picker is created only when none exists or the last one has closed, so
                // repeated taps do not stack dialogs.
                if (page.datePicker == null
                        || !page.datePicker.isShowing()) {
                    page.datePicker = new DatePickerDialog(
                            page.activity, page.baseYear,
                            page.selectedYear, page.month,
                            new DatePickCallback(this));
                    page.datePicker
                    .setOnDismissListener(new DatePickDismissListener(
                            this));
                    page.datePicker.show();
                }

            }
        }
        // Returning true consumes every touch on these fields, so the EditText's own touch
        // handling does not run.
        return true;
    }
}
