/*
 * Keeps the password input to at most six characters and hides the secure keyboard once six are
 * entered.
 */
package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordLengthWatcher implements TextWatcher {

    final CardPaymentPage page;

    PasswordLengthWatcher(CardPaymentPage cardPaymentPage) {
        page = cardPaymentPage;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int l = editable.length();
        // Pasting or typing past six, for example to length 8, triggers delete(6, 8), which leaves
        // the first six characters.
        if (editable.length() >= 6) {
            editable.delete(6, l);
            if (page.secureKeyboard != null
                    && page.secureKeyboard.isKeyboardShown()) {
                page.secureKeyboard.hideKeyboard();
            }

        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

}
