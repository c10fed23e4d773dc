/*
 * Turns a tap on the verify button into an empty message, with the page's verifyWhat code, sent to
 * its verifyHandler.
 */
package com.dallanex.creditcard.android;

import android.view.View;

/**
 * 验证按钮的监听：交给verifyHandler核对手机号码并发送验证请求。
 */
final class VerifyClickListener implements View.OnClickListener {
	final SmsVerifyPage page;

	VerifyClickListener(SmsVerifyPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		page.verifyHandler.sendEmptyMessage(page.verifyWhat);
	}
}
