package com.dallanex.creditcard.android;

import android.text.TextUtils;
import android.view.View;

/**
 * 获取短信验证码按钮的监听：
 * 手机号码合法且可以重新发送时，请求下发短信验证码。
 */
final class SendCodeClickListener implements View.OnClickListener {
	final SmsVerifyPage page;

	SendCodeClickListener(SmsVerifyPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		String phoneNumber = page.phoneText;
		// An empty number and one that fails isMobileNumber get the same message. While canResend
		// is false, a tap does nothing and shows nothing.
		if (TextUtils.isEmpty(phoneNumber) || !DialogUtil.isMobileNumber(phoneNumber)) {
			CardValidator.showToast(page.activity, "请输入11位手机号码");
			page.phoneEdit.requestFocus();
		} else if (page.canResend) {
			// Within 60 seconds of a sent code, ResendTask has not yet allowed another.
			page.smsSender.requestSmsCode(page.activity.tradeNo, phoneNumber);
		}
	}
}
