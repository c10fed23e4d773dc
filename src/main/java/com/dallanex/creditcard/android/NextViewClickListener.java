/*
 * Opens the agreement page in place of the card form when the help link is tapped, hides the back
 * view and pushes the current page onto pageStack.
 */
package com.dallanex.creditcard.android;

import android.view.View;

final class NextViewClickListener implements View.OnClickListener {
    final CardInputView fragment;

    NextViewClickListener(CardInputView frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View view) {
        // The page is built before the old view is removed, and is added whether or not a view
        // with id 2 was found.
        BasePage page = new AgreementView(fragment.activity, fragment.width, 1, fragment.container).build();
        View entryField = fragment.container.findViewById(2);
        if (entryField!=null) {
            fragment.container.removeView(entryField);
        }
        fragment.container.addView(page);
        if (DallanexActivity.backView.getVisibility() != View.GONE)
        {
            DallanexActivity.backView.setVisibility(View.GONE);
        }
        // The page being left is pushed before the current page changes.
        DallanexActivity.pageStack.push(fragment.activity.getCurrentPage());
        fragment.activity.setCurrentPage(page);
    }
}
