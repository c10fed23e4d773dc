/*
 * Watches the identity card field of CardInputView. Text shorter than 18 characters is left alone,
 * and longer text is cut back to 18. Once the field holds 18, the page's id card keyboard, if it
 * is shown, is hidden and its reference cleared.
 */
package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Caps the identity card number at 18 characters and closes its keyboard when 18 are entered.
 */
final class IdCardTextWatcher implements TextWatcher {
    final CardInputView fragment;

    IdCardTextWatcher(CardInputView frag) {
        fragment = frag;
    }

    @Override
    public void afterTextChanged(Editable text) {
        int inputLength = text.length();
        if (inputLength < 18) {
            return;
        }
        if (inputLength > 18) {
            // The delete calls this watcher again with exactly 18 characters, and that call does
            // the keyboard check.
            text.delete(18, inputLength);
        }
        if (fragment.idCardKeyboard != null && fragment.idCardKeyboard.isKeyboardShown()) {
            fragment.idCardKeyboard.hideKeyboard();
            // With the reference cleared, later edits at 18 characters skip the hide, because the
            // null check fails.
            fragment.idCardKeyboard = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charseq, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence charseq, int start, int before, int count) {}
}
