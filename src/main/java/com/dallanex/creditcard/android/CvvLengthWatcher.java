/*
 * Keeps the CVV input to at most three characters and hides the secure keyboard once three are
 * entered.
 */
package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

final class CvvLengthWatcher implements TextWatcher {

    final CardPaymentPage page;

    CvvLengthWatcher(CardPaymentPage cardPaymentPage) {
        page = cardPaymentPage;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int l = editable.length();
        // Typing a fourth digit into "123" gives length 4, and delete(3, 4) removes it. The
        // deletion fires afterTextChanged again with length 3, which deletes nothing and stops.
        if (editable.length() >= 3) {
            editable.delete(3, l);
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
