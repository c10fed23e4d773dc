/*
 * Caps the CVV field at three characters and hides the shared SecureKeyboard once three are
 * present.
 */
package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

final class CvvTextWatcher implements TextWatcher {
    final CardInputView fragment;

    CvvTextWatcher(CardInputView cardinput) {
        fragment = cardinput;
    }

    @Override
    public void afterTextChanged(Editable text) {
        int inputLength = text.length();
        // Fewer than three characters leave the text and the keyboard as they are.
        if (inputLength < 3) {
            return;
        }
        if (inputLength > 3) {
            // Extra characters are cut, e.g. "1234" becomes "123". The change calls this watcher
            // again with length 3.
            text.delete(3, inputLength);
        }
        // Only a keyboard that is showing is hidden and dropped; a hidden one stays.
        if (fragment.secureKeyboard == null || !fragment.secureKeyboard.isKeyboardShown()) {
            return;
        }
        fragment.secureKeyboard.hideKeyboard();
        fragment.secureKeyboard = null;
    }

    @Override
    public void beforeTextChanged(CharSequence charseq, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence charseq, int start, int before, int count) {}
}
