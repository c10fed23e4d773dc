/*
 * Timer task that sets the SMS page's canResend flag, allowing the next code request.
 */
package com.dallanex.creditcard.android;

import java.util.TimerTask;

/**
 * 倒计时结束后允许重新发送短信验证码
 */
final class ResendTask extends TimerTask {
	final SmsVerifyPage page;

	ResendTask(SmsVerifyPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		page.canResend = true;
	}
}
