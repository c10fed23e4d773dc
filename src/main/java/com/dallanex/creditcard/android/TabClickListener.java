/*
 * Switches the bank tab. It selects the clicked tab, loads that tab's BankEntry, re-splits the
 * banks and resizes the grid. It then shows, creates or hides the other-bank button to match the
 * new list.
 */
package com.dallanex.creditcard.android;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dallanex.creditcard.android.model.BankEntry;

/**
 * 切换银行TAB的按钮点击监听
 */
final class TabClickListener implements View.OnClickListener {
	final BankSelectPage mPage;

	TabClickListener(BankSelectPage page) {
		this.mPage = page;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onClick(View v) {
		int id = v.getId();
		mPage.tabs.select(id);
		// Inverts buildTabs' id scheme. For example, id 0x45441 gives index 1, the second
		// BankEntry.
		mPage.selectedTab = (BankEntry) mPage.bankTabs.get(id - 0x45440);
		mPage.loadSelection(mPage.selectedTab);
		mPage.splitBanks(mPage.allBanks, mPage.displayedBanks, mPage.otherBanks);
		// Recomputes the height from the refilled displayedBanks, so a tab with more logos gets a
		// taller grid.
		LinearLayout.LayoutParams gridLayoutParams = BankSelectPage.gridParams(((Integer) mPage.computeGridMetrics(mPage.displayedBanks).get("totalHeight")).intValue());
		mPage.bankGrid.setLayoutParams(gridLayoutParams);
		// Notifying is enough because the adapter holds the same displayedBanks list that
		// splitBanks just refilled.
		mPage.bankLogoAdapter.notifyDataSetChanged();
		if (mPage.otherBanks.size() != 0) {
			if (mPage.otherBankButton == null) {
				// Created lazily when the first tab had no other banks. It is appended to
				// partLayout, below the grid's layout.
				mPage.otherBankButton = (Button) mPage.createButton(mPage.otherBankButtonId, "其他地方银行", mPage.width * 2 / 3);
				mPage.otherBankButton.setOnClickListener(new OtherBankClickListener(this));
				mPage.partLayout.addView(mPage.otherBankButton);
			} else {
				mPage.otherBankButton.setVisibility(View.VISIBLE);
			}
		} else if (mPage.otherBankButton != null) {
			// Hidden rather than removed, so a later tab with other banks can show it again.
			mPage.otherBankButton.setVisibility(View.GONE);
		}
	}

}
