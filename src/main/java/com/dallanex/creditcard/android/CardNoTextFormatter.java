/*
 * Keeps a card number field in groups of four characters as the user types. getWatcher returns a
 * TextWatcher that must be added to the same EditText passed to the constructor, because
 * afterTextChanged moves that field's cursor. After each change every space is removed and one is
 * put before each fourth character, so 16 digits come back as four groups separated by three
 * spaces.
 */
package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows the card number in groups of four digits, e.g. "6222 0212 3456 7890".
 */
final class CardNoTextFormatter {
    final EditText editText;

    CardNoTextFormatter(EditText editText) {
        this.editText = editText;
    }

    TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                // Only spaces are removed; any other character is kept and counted into the groups
                // like a digit.
                String digits = text.toString().replaceAll(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // The i > 0 test keeps a space off the front; the fifth character (i = 4) is
                    // the first to get one.
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                // Replacing the text calls this again, then with nothing left to change.
                if (!grouped.toString().equals(text.toString())) {
                    text.replace(0, text.length(), grouped);
                    // The cursor is put at the end after the rewrite, since the inserted spaces
                    // shift the old position.
                    editText.setSelection(text.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charseq, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charseq, int start, int before, int count) {}
        };
    }
}
