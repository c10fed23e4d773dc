/*
 * Caps the password field at six characters and, once six are in, clears the field's focus and
 * hides the shared SecureKeyboard.
 */
package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordTextWatcher implements TextWatcher {
    final CardInputView fragment;

    PasswordTextWatcher(CardInputView frag) {
        fragment = frag;
    }

    @Override
    public void afterTextChanged(Editable tmpStr) {
        int i = tmpStr.length();
        // Fewer than six characters leave the field and the keyboard as they are.
        if (i < 6) {
            return;
        }
        if (i > 6) {
            // Extra characters are cut, e.g. seven become six. This change calls the watcher again
            // with length 6.
            tmpStr.delete(6, i);
        }
        // Focus is cleared before the keyboard is hidden; a keyboard that is not showing stays
        // stored.
        fragment.passwordEdit.clearFocus();
        if (fragment.secureKeyboard != null && fragment.secureKeyboard.isKeyboardShown()) {
            fragment.secureKeyboard.hideKeyboard();
            fragment.secureKeyboard = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charseq, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence charseq, int start, int before, int count) {}
}
