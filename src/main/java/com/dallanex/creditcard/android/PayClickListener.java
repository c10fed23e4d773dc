/*
 * Checks the payment form and submits it when the confirm button is tapped. It fills a new
 * PayRequest from the saved CardInfo, the page and the activity. Then it checks each input that
 * createCardBlock built, in a fixed order: name, expiry, CVV, id tail, password. The first failing
 * check shows a toast and returns with the button still enabled. When all pass, it disables the
 * button, shows progress and sends the request through the page's requester.
 */
package com.dallanex.creditcard.android;

import android.text.TextUtils;
import android.view.View;

import com.dallanex.creditcard.android.model.CardInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Triggered when pay button is clicked
 */
final class PayClickListener implements View.OnClickListener {

    /** the Iinstance of CardPaymentPage */
    final CardPaymentPage page;
    
    final CardInfo cardInfo;

    PayClickListener(CardPaymentPage cardPaymentPage, CardInfo cardInfo) {
        page = cardPaymentPage;
        this.cardInfo = cardInfo;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        // A new request is built on every tap, so values from an earlier failed attempt do not
        // carry over.
        page.payRequest = new PayRequest();
        page.payRequest.setCardId(cardInfo.getCardId());
        page.payRequest.setMobileId(page.mobileId);
        page.payRequest.setBankId(cardInfo.getBinBankId());

        page.payRequest.setCardLastFour(cardInfo.getTailNumber());
        page.payRequest.setTradeNo(page.activity.tradeNo);
        page.payRequest.setCardType(cardInfo.getCardType());
        page.payRequest.setPayType("0");
        // The card id is used as both the card id and the bind id.
        page.payRequest.setBindId(cardInfo.getCardId());

        // A null field means its code was not in the field list, so that check is skipped.
        if (page.nameInput != null) {
            String name = page.nameInput.getText().toString();
            if (TextUtils.isEmpty(name)) {
                CardValidator.showToast(page.activity, "请输入姓名");
                return;
            } else {
                page.payRequest.setCardHolder(name);
            }
        }
        if (page.expiryView != null) {
            // The slash from the displayed expiry is removed before CardValidator checks it and
            // converts it to the request format.
            String expiry = page.expiryView.getText().toString()
                    .replace("/", "");
            if (!CardValidator.checkExpiry(page.activity, expiry)) {
                return;
            } else {
                page.payRequest.setValidDate(CardValidator.toRequestExpiry(expiry));
            }

        }
        if (page.cvvInput != null) {
            // The CVV is read from the view's tag, not its text. It must be all digits and at
            // least three long, and a failure also clears the field.
            String cvvStr = (String) page.cvvInput.getTag();
            if (TextUtils.isEmpty(cvvStr) || !CardValidator.isDigits(cvvStr)
                    || cvvStr.length() < 3) {
                CardValidator.showToast(page.activity, "请输入正确的信用卡安全码");
                page.cvvInput.setText("");
                return;
            } else {
                page.payRequest.setCvv2(cvvStr);
            }
        }
        if (page.idTailInput != null) {
            String idNo = page.idTailInput.getText().toString();
            Pattern shortPattern = Pattern.compile("[0-9]{6}");
            // 最后一位可以是X
            Pattern longPattern = Pattern.compile("[0-9]{5}[0-9xX]");
            Matcher matcherShort = shortPattern.matcher(idNo);
            Matcher matcherLong = longPattern.matcher(idNo);
            boolean isShort = matcherShort.matches();
            boolean isLong = matcherLong.matches();
            if (!isShort && !isLong) {
                CardValidator
                        .showToast(page.activity, "请输入正确的身份证号码后六位");
                return;
            } else {
                page.payRequest.setIdTail(idNo);
            }
        }
        if (page.passwordInput != null) {
            String password = page.passwordInput.getText().toString();
            // The password must be exactly six digits.
            Pattern passwordPattern = Pattern.compile("[0-9]{6}");
            Matcher matcherPassword = passwordPattern.matcher(password);
            boolean isPassword = matcherPassword.matches();
            if (!isPassword) {
                CardValidator.showToast(page.activity, "请输入正确的密码");
                return;
            } else {
                page.payRequest.setPassword(password);
            }
        }
		
		/* only when the form is complete, will the data be sent */
		/* deactive the button to prevent multiple submit */
        page.confirmButton.setClickable(false);
        page.showProgress();
        page.requester.requestPayment(page.payRequest);
    }
}
