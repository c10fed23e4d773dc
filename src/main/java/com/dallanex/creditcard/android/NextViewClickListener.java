package com.dallanex.creditcard.android;

import android.view.View;

/**
 * Opens the agreement page in place of the current page, which is kept on the page stack.
 */
final class NextViewClickListener implements View.OnClickListener {
    final CardInputView fragment;

    NextViewClickListener(CardInputView frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View view) {
        BasePage page = new AgreementView(fragment.activity, fragment.screenWidth, 1, fragment.mainView).build();
        View entryField = fragment.mainView.findViewById(2);
        if (entryField!=null) {
            fragment.mainView.removeView(entryField);
        }
        fragment.mainView.addView(page);
        // Hides the cancel button while the agreement page shows.
        if (DallanexActivity.cancelView.getVisibility() != View.GONE)
        {
            DallanexActivity.cancelView.setVisibility(View.GONE);
        }
        DallanexActivity.pageStack.push(fragment.activity.getCurrentPage());
        fragment.activity.setCurrentPage(page);
    }
}
