/*
 * Acts on messages whose what equals the page's verifyWhat. It stores the phone field text on the
 * activity, then either asks for an 11-digit number or sends the code check with the trade number,
 * code and phone.
 */
package com.dallanex.creditcard.android;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 收到消息后核对手机号码合法性，
 * 如果合法，则发送验证请求，不合法，则提示用户输入。
 */
final class PhoneInputHandler extends Handler {
	final SmsVerifyPage page;

	PhoneInputHandler(SmsVerifyPage smsVerifyPage) {
		page = smsVerifyPage;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (page.verifyWhat == msg.what) {
			String phoneNumber = page.phoneEdit.getText().toString();
			// The number is saved on the activity before validation, so an invalid entry is stored
			// too.
			page.activity.mobileNo = page.phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phoneNumber) || !DialogUtil.isMobileNumber(phoneNumber)) {
				CardValidator.showToast(page.activity, "请输入11位手机号码");
				page.phoneEdit.requestFocus();
			} else {
				page.smsSender.verifySmsCode(page.activity.tradeNo, page.codeEdit.getText().toString(), phoneNumber);
			}
		}
	}
}
