/*
 * Handles taps on the bank list of a BankSelectPage. The tapped entry's name is looked up among
 * the page's banks, and when a bank is found the page moves to SMS verification, but only if the
 * agreement box is checked.
 */
package com.dallanex.creditcard.android;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class BankItemClickListener implements AdapterView.OnItemClickListener {
    final BankSelectPage fragment;
    final ArrayList bankList;

    BankItemClickListener(BankSelectPage bankselect, ArrayList banklist) {
        fragment = bankselect;
        bankList = banklist;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Entries whose text contains "-" are ignored, and the letter popup stays open for them.
        if (((String)bankList.get(i)).contains("-")) {
            return;
        }
        fragment.letterPopup.dismiss();
        // The name is upper-cased before the lookup; when no bank matches, selectedBank becomes
        // null and nothing further happens.
        fragment.selectedBank = BankSelectPage.findBankByName(((String)bankList.get(i)).toUpperCase(), fragment.allBanks);
        if (fragment.selectedBank != null) {
            // Without the agreement checked, only a toast is shown, and selectedBank keeps the
            // found bank.
            if (fragment.agreementCheckBox.isChecked()) {
                fragment.showSmsVerifyPage(fragment.selectedBank, fragment.orderNo, fragment.orderTime);
            } else {
                CardValidator.showToast(fragment.activity, "请阅读并同意《示例付收银台服务协议》");
            }
        }
    }
}
