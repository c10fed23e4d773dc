/*
 * Opens the agreement page over the card payment form when the help link is tapped. It builds an
 * AgreementView from the page's activity, width and container, swaps it into the container, hides
 * the shared back view, and records the payment page on DallanexActivity.pageStack before making
 * the new page current.
 */
package com.dallanex.creditcard.android;

import android.view.View;

/**
 * Opens the AgreementView page when it is triggered.
 */
final class CardInfoClickListener implements View.OnClickListener {

    final CardPaymentPage page;

    /**
     * Instantiates a new card info click listener.
     *
     * @param cardPaymentPage the card payment page
     */
    CardInfoClickListener(CardPaymentPage cardPaymentPage) {
        page = cardPaymentPage;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        // The third constructor argument, 1, is passed through as it stands; build() returns the
        // BasePage that is added below.
        AgreementView agreementView = new AgreementView(page.activity, page.width, 1,
                page.container);
        BasePage createPage = agreementView.build();
        View originalPage = page.container
                .findViewById(2);
        if (originalPage != null) {
            page.container.removeView(originalPage);
        }
        page.container.addView(createPage);
        {
            if (DallanexActivity.backView.getVisibility() != View.GONE) {
                DallanexActivity.backView.setVisibility(View.GONE);
            }
        }
        // The push comes before setCurrentPage, so the stack receives the payment page and not the
        // agreement page.
        DallanexActivity.pageStack.push(page.activity.getCurrentPage());
        page.activity.setCurrentPage(createPage);
    }

}
