package com.dallanex.creditcard.android;

import android.view.View;

/**
 * Opens the secure keyboard on the password field when it gets focus in touch mode.
 */
final class PasswordFocusListener implements View.OnFocusChangeListener {
    final CardInputView fragment;

    PasswordFocusListener(CardInputView frag) {
        fragment = frag;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing, and neither does focus reached by keys rather than touch.
        if (!hasFocus || !view.isInTouchMode()) {
            return;
        }
        fragment.requestPasswordFocus();
    }
}
