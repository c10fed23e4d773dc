/*
 * Handles a logo tap by upper-casing the code at its position and looking it up in the page's
 * allBanks; the result is stored as selectedBank. A match opens SMS verification only while the
 * agreement box is checked, and otherwise shows a toast. No match does nothing.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class BankLogoClickListener implements View.OnClickListener {
	final BankLogoAdapter adapter;
	final int position;

	BankLogoClickListener(BankLogoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		BankSelectPage page = adapter.page;
		String code = ((String) adapter.banks.get(this.position)).toUpperCase();
		page.selectedBank = BankSelectPage.findBankByCode(code, adapter.page.allBanks);
		if (page.selectedBank != null) {
			if (page.agreementCheckBox.isChecked()) {
				page.showSmsVerifyPage(page.selectedBank, page.orderNo, page.orderTime);
			} else {
				CardValidator.showToast(page.activity, "请阅读并同意《U付收银台服务协议》");
			}
		}
	}
}
