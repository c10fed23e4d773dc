/*
 * Keeps the id tail input to at most 18 characters and hides the id card keyboard once that length
 * is reached.
 */
package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

final class IdTailLengthWatcher implements TextWatcher {

    final CardPaymentPage page;

    IdTailLengthWatcher(CardPaymentPage cardPaymentPage) {
        page = cardPaymentPage;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int l = editable.length();
        // A 19th character makes the length 19, and delete(18, 19) removes it. The re-entered call
        // at length 18 deletes nothing.
        if (editable.length() >= 18) {
            editable.delete(18, l);
            if (page.idTailKeyboard != null
                    && page.idTailKeyboard.isKeyboardShown()) {
                page.idTailKeyboard.hideKeyboard();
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
