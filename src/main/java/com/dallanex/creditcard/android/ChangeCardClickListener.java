/*
 * Switches from the payment form to the bank selection page when the change card link is tapped.
 * The view with id 2 is removed from the container, if found, and the new page is added and made
 * current.
 */
package com.dallanex.creditcard.android;

import android.view.View;
import android.widget.TextView;

final class ChangeCardClickListener implements View.OnClickListener {

    final CardPaymentPage page;

    final TextView changeCardView;

    ChangeCardClickListener(CardPaymentPage cardPaymentPage,
            TextView textView) {
        page = cardPaymentPage;
        changeCardView = textView;
    }

    @Override
    public final void onClick(View view) {
        BankSelectPage bankSelectPage = new BankSelectPage(page.activity,
                page.container, page.width);
        BasePage createPage = bankSelectPage.build();
        View originalPage = page.container.findViewById(2);
        if (originalPage != null)
            page.container.removeView(originalPage);
        page.container.addView(createPage);
        // Unlike the agreement and result page switches, the current page is not pushed onto
        // DallanexActivity.pageStack first.
        page.activity.setCurrentPage(createPage);
        // The link is recoloured to normal text colour after it has been used.
        changeCardView.setTextColor(Colors.normalText);
    }
}
