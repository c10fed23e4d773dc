/*
 * Builds one of two text pages for the payment frame, for BasePage.build to fill through getTitle
 * and buildContent. Both methods choose by the type passed to the constructor: 1 gives the help on
 * reading the card's fields, and any other value gives the agreement text.
 */
package com.dallanex.creditcard.android;

import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Text pages: type 1 tells where the card's details stand, type 5 is the service agreement.
 */
public final class AgreementView extends BasePage {
	/**
	 * Set once in the constructor and read by both getTitle and buildContent, so the title and the
	 * text always belong to the same page.
	 */
	private final int type;

	public AgreementView(DallanexActivity activity, int width, int type, ViewGroup container) {
		super(activity, container, width);
		this.type = type;
	}

	@Override
	protected String getTitle() {
		return type == 1 ? "如何查看各项信息" : "U付收银台服务协议";
	}

	@Override
	protected void buildContent(LinearLayout layout) {
		String text;
		if (type == 1) {
			text = "卡号：银行卡正面的16至19位数字。\n\n"
					+ "有效期：印在卡正面，格式为月/年，如 03/27 即2027年3月。\n\n"
					+ "安全码（CVV2/CVN2）：卡背面签名栏末尾的三位数字。\n\n"
					+ "密码：银行卡的六位交易密码。\n\n"
					+ "手机号码：办卡时在银行预留的手机号码。";
		} else {
			text = "一、用户在U付收银台使用银行卡支付，即表示同意本协议。\n\n"
					+ "二、开通快捷支付后，本收银台记住用户的银行卡，下次支付无需填写银行卡号；卡号、密码与安全码均加密传送，不在本机保存。\n\n"
					+ "三、每笔支付须经银行预留手机号码的短信验证码确认。\n\n"
					+ "四、支付结果以银行的处理结果为准。\n\n"
					+ "五、用户应妥善保管银行卡、密码和手机；因用户泄露信息造成的损失由用户承担。";
		}
		// The whole text goes into one label; the blank lines inside it separate the items.
		layout.addView(createLabel(text, Colors.normalText, Dimens.normalTextSize));
	}
}
