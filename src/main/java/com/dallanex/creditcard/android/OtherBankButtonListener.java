/*
 * Shows the given page's letter popup on each click, passing it the list of other banks that was
 * given to the constructor.
 */
package com.dallanex.creditcard.android;

import android.view.View;

import java.util.ArrayList;

/**
 * 其他地方银行按钮的监听
 */
final class OtherBankButtonListener implements View.OnClickListener {
	final BankSelectPage page;
	/** 其它银行列表 */
	final ArrayList otherBanks;

	OtherBankButtonListener(BankSelectPage page, ArrayList otherBanks) {
		this.page = page;
		this.otherBanks = otherBanks;
	}

	@Override
	public final void onClick(View view) {
		page.showLetterPopup(otherBanks);
	}
}
