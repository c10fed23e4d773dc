/*
 * Shows the page's letter popup with its otherBanks list, read at click time through the tab
 * listener's page. It therefore reflects the most recently selected tab.
 */
package com.dallanex.creditcard.android;

import android.view.View;

/**
 * 其他地区银行按钮的监听
 */
final class OtherBankClickListener implements View.OnClickListener {
	final TabClickListener otherCodeClickListener;

	OtherBankClickListener(TabClickListener otherCodeClickListener) {
		this.otherCodeClickListener = otherCodeClickListener;
	}

	@Override
	public final void onClick(View v) {
		otherCodeClickListener.mPage.showLetterPopup(otherCodeClickListener.mPage.otherBanks);
	}
}
