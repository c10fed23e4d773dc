/*
 * Forwards a gain of focus in touch mode to a click on the same field, so the field's click
 * handling runs without a second tap.
 */
package com.dallanex.creditcard.android;

import android.view.View;
import android.widget.EditText;

final class ClickOnFocusListener implements View.OnFocusChangeListener {
    final CardInputView fragment;
    ClickOnFocusListener(CardInputView cardinput) {
        fragment = cardinput;
    }

    @Override
    public final void onFocusChange(View view, boolean focus) {
        if (focus&&view.isInTouchMode()) {
            ((EditText)view).performClick();
        }
    }
}
