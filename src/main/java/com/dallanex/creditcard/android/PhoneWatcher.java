/*
 * Copies the phone number field's text into the page's phoneText after every edit, so the page
 * holds the current number without reading the field.
 */
package com.dallanex.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手机号码文本框的监听，保存输入的手机号
 */
final class PhoneWatcher implements TextWatcher {
	final SmsVerifyPage page;

	PhoneWatcher(SmsVerifyPage page) {
		this.page = page;
	}

	@Override
	public final void afterTextChanged(Editable text) {
		// Stores the raw text as typed; checking the number is left to whoever reads phoneText.
		page.phoneText = text.toString();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
