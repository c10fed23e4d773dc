/*
 * Routes touches on the card input fields of a CardInputView by view id. The CVV and password
 * fields get a fresh SecureKeyboard, the expiry field opens a date picker whose callback and
 * dismiss listener write back into the view's expiry fields, and the ID card field shows an
 * IdCardKeyboard. Keyboard and picker objects are stored on the CardInputView, so they are shared
 * with its text watchers and focus listeners.
 */
package com.dallanex.creditcard.android;

import android.view.MotionEvent;
import android.view.View;

final class CardInputTouchListener implements View.OnTouchListener {
    final CardInputView fragment;

    CardInputTouchListener(CardInputView cardinput) {
        fragment = cardinput;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP is handled; every touch is consumed by the return true below, whatever
        // its action.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Each touch on the CVV field drops any existing keyboard, clears the typed text and
            // binds a new keyboard to the field.
            if (view.getId() == fragment.cvvViewId) {
                fragment.cvvEdit.requestFocusFromTouch();
                if (fragment.secureKeyboard!=null) {
                    fragment.secureKeyboard.hideKeyboard();
                    fragment.secureKeyboard = null;
                }
                fragment.cvvEdit.setText("");
                if (fragment.secureKeyboard == null) {
                    fragment.secureKeyboard = new SecureKeyboard(fragment.activity, fragment.cvvEdit, fragment.cvvEdit, fragment.activity);
                }
                fragment.secureKeyboard.showKeyboard();
            } else if (view.getId() == fragment.expiryViewId) {
                // showExpiryPicker already opens a picker; the block below builds a picker only
                // when the stored one is absent or closed.
                fragment.showExpiryPicker();
                fragment.expiryEdit.requestFocusFromTouch();
                fragment.resetExpiryDate();
                if (fragment.expiryPicker == null || !fragment.expiryPicker.isShowing()) {
                    fragment.expiryPicker = new DatePickerDialog(fragment.activity,
                                                            fragment.startYear,
                                                            fragment.expiryYear,
                                                            fragment.expiryMonth,
                                                            new ExpiryPickerCallback(this));
                    fragment.expiryPicker.setOnDismissListener(new ExpiryPickerDismissListener(this));
                    fragment.expiryPicker.show();
                }
            } else if (view.getId() == CardInputView.idCardViewId) {
                // A keyboard that exists but is hidden is reused; one that is showing is hidden
                // and replaced.
                if (fragment.idCardKeyboard != null && fragment.idCardKeyboard.isKeyboardShown()) {
                    fragment.idCardKeyboard.hideKeyboard();
                    fragment.idCardKeyboard = null;
                }
                if (fragment.idCardKeyboard == null) {
                    fragment.idCardKeyboard = new IdCardKeyboard(fragment.activity, view, fragment.idCardEdit, fragment.activity);
                }
                fragment.idCardKeyboard.showKeyboard();
            } else if (view.getId() == fragment.passwordViewId) {
                // Password handling is shared with CardInputView.requestPasswordFocus, which also
                // clears the field and its tag.
                fragment.requestPasswordFocus();
            }
        }
        return true;
    }
}
