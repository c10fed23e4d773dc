/*
 * Keeps the verification code field at four characters at most: after each edit anything past the
 * fourth is cut, so pasting six digits leaves the first four.
 */
package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 验证码文本框的监听，最多保留4位
 */
final class CodeWatcher implements TextWatcher {
	final SmsVerifyPage page;

	CodeWatcher(SmsVerifyPage page) {
		this.page = page;
	}

	@Override
	public final void afterTextChanged(Editable text) {
		if (text.length() > 4) {
			// The delete calls afterTextChanged again, now with four characters, which ends the
			// loop.
			text.delete(4, text.length());
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
