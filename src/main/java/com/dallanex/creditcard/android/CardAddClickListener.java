/*
 * Opens the service agreement when the agreement text is tapped. It builds an AgreementView,
 * replaces the container's view with id 2, pushes the bank page onto the shared stack, makes the
 * agreement the current page and hides the footer.
 */
package com.dallanex.creditcard.android;

import android.view.View;

/**
 * 同意协议文字的点击事件<br>
 * 点击后显示服务协议页面
 */
final class CardAddClickListener implements View.OnClickListener {
	final BankSelectPage page;

	CardAddClickListener(BankSelectPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		BasePage agreementPage = new AgreementView(page.activity, page.width, 5, page.container).build();
		View oldView = page.container.findViewById(2);
		if (oldView != null)
			page.container.removeView(oldView);
		page.container.addView(agreementPage);
		// The push must come before setCurrentPage, so the stack holds the bank selection page
		// rather than the agreement page.
		DallanexActivity.pageStack.push(page.activity.getCurrentPage());
		page.activity.setCurrentPage(agreementPage);
		if (DallanexActivity.footerView.getVisibility() != View.GONE)
			DallanexActivity.footerView.setVisibility(View.GONE);
	}
}
