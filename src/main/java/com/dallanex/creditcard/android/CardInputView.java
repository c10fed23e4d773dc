/*
 * Builds the payment form for one card and submits it. buildContent adds a title, one input row
 * for each field code in the card's field-code list and a submit button. Touch, focus and text
 * listeners share this object's fields: the keyboards, the expiry picker and the month and year it
 * edits, and the cardBinValid flag. When the card-number field loses focus, a card-bin query is
 * made through paymentRequester. Its answer (requestId 3) sets cardBinValid and the help icon.
 * buildPayRequest checks every row that exists and fills payRequest. The payment answer (requestId
 * 4) closes the progress dialog and pushes a PayResultView.
 */
package com.dallanex.creditcard.android;

import android.app.ProgressDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.creditcard.android.model.BankCard;
import com.dallanex.creditcard.android.model.BankEntry;
import com.dallanex.creditcard.android.model.result.BindResult;
import com.dallanex.creditcard.android.protocol.ResponseParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CardInputView extends BasePage implements PageListener {
    /**
     * The fixed view ids below are matched by CardInputTouchListener to tell the fields apart.
     */
    private static int nameViewId = 196611;
    static int idCardViewId = 196612;
    private ImageButton helpButton;
    EditText passwordEdit;
    EditText cvvEdit;
    TextView expiryEdit;
    EditText idCardEdit;
    EditText nameEdit;
    private int bankNoViewId = 196613;
    private int helpIconId = 196610;
    private int titleViewId = 196614;
    int passwordViewId = 196615;
    private int submitViewId = 196617;
    int cvvViewId = 196625;
    int expiryViewId = 196626;
    /**
     * Set only by a card-bin response in onPaymentResult; buildPayRequest rejects the card number
     * while it is false.
     */
    boolean cardBinValid = false;
    EditText bankCardNoEdit;
    /**
     * Supplies the bank id, the display name and the comma-separated field codes that decide which
     * rows exist.
     */
    BankCard cardInfo;
    /**
     * Shared by the CVV and password fields; the touch listener and the text watchers hide it and
     * set it to null once input is complete.
     */
    SecureKeyboard secureKeyboard;
    IdCardKeyboard idCardKeyboard;
    /**
     * Month in the range 1 to 12, not 0 to 11.
     */
    int expiryMonth;
    int expiryYear;
    /**
     * Base year of the picker; the picker callbacks add their year value to it to get expiryYear.
     */
    int startYear;
    DatePickerDialog expiryPicker;
    EditText focusHolder;
    /**
     * Non-null only between showProgress and the payment answer or a request failure.
     */
    ProgressDialog progressDialog;
    PayRequest payRequest;
    Button submitButton;
    private View.OnClickListener helpClickListener;
    private View.OnTouchListener fieldTouchListener;
    PaymentRequester paymentRequester;
    String cardType;
    String orderNo;
    String merchantId;

    /**
     * The help and touch listeners are created once and shared by all rows that use them.
     */
    public CardInputView(DallanexActivity activity, ViewGroup container, int width, BankCard bankCard, String cardType, String orderNO, String merchantID) {
        super(activity, container, width);
        this.helpClickListener = new NextViewClickListener(this);
        this.fieldTouchListener = new CardInputTouchListener(this);
        this.cardInfo = bankCard;
        this.cardType = cardType;
        this.orderNo = orderNO;
        this.merchantId = merchantID;
        this.paymentRequester = new PaymentRequester(activity, this);
    }

    // Validates the inputs and fills payRequest; shows a message and returns false on invalid input.
    boolean buildPayRequest() {
        // A fresh request on every call, so values from an earlier failed attempt are not kept.
        this.payRequest = new PayRequest();
        this.payRequest.setCardType(this.cardType);
        this.payRequest.setMobile(this.activity.mobileNo);
        this.payRequest.setPayType("1");
        this.payRequest.setBankId(this.cardInfo.getBankId());
        this.payRequest.setTradeNo(this.activity.tradeNo);
        this.payRequest.setOrderNo(this.orderNo);
        // Each block runs only when its row was created, i.e. when its field code was present.
        if (this.bankCardNoEdit != null) {
            // Spaces are removed before the checks, so "6222 0000 0000 0000" counts as 16
            // characters. Only the length is checked here, not the digits.
            String cardNo = this.bankCardNoEdit.getText().toString().replaceAll(" ", "");
            // Needs 15 to 25 characters and a passing card-bin check; either failure gives the
            // same toast.
            if (cardNo.length() < 15 || cardNo.length() > 25 || !this.cardBinValid) {
                CardValidator.showToast(this.activity, "请输入正确的银行卡号");
                return false;
            }
            // The card number is sent only in the form returned by RsaUtil.encrypt with a fixed
            // key string.
            String encryptedCardNo = RsaUtil.encrypt(cardNo,
                    "30819F300D06092A864886F70D010101050003818D003081890281810092E0B4EE85A1EC525857EEDA96AB0070B1EFE456E85C560744883105C8303B9128FB114ADC63A3DE2C0D459582101AC9AAF1952E52B0D84DDA0841D020378EE519A290CE5EF6B566B6596B020823A3BEBDC60392EB3E4E79BFEB276634528331DBA18244DBF57EC4CF6C790FC6D1CDA8CCF9DB983D2FE642EF5EB38F8A258C890203010001");
            this.payRequest.setCardNo(encryptedCardNo);
            // The last four characters are kept readable, e.g. "…1234" gives "1234".
            this.payRequest.setCardLastFour(cardNo.substring(cardNo.length() - 4, cardNo.length()));
        }
        if (this.expiryEdit != null) {
            // The "/" is removed before validation, so "31/07" becomes "3107". No toast is shown
            // here when checkExpiry returns false.
            String expiry = this.expiryEdit.getText().toString().replace("/", "");
            if (!CardValidator.checkExpiry(this.activity, expiry)) {
                return false;
            }
            this.payRequest.setValidDate(CardValidator.toRequestExpiry(expiry));
        }
        if (this.cvvEdit != null) {
            // The CVV is read from the view's tag, not from its displayed text.
            String cvv = (String) this.cvvEdit.getTag();
            // At least three characters, all digits: "12" and "12a" are rejected. On failure the
            // field is cleared so it has to be entered again.
            if (TextUtils.isEmpty(cvv) || !CardValidator.isDigits(cvv) || cvv.length() < 3) {
                CardValidator.showToast(this.activity, "请输入正确的信用卡安全码");
                this.cvvEdit.setText("");
                return false;
            }
            this.payRequest.setCvv2(cvv);
        }
        if (this.nameEdit != null) {
            String name = this.nameEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                CardValidator.showToast(this.activity, "请输入姓名");
                return false;
            }
            this.payRequest.setCardHolder(name);
        }
        if (this.idCardEdit != null) {
            // Upper-casing turns a trailing "x" into "X" before the number is stored.
            String idNo = this.idCardEdit.getText().toString().toUpperCase();
            Pattern shortPattern = Pattern.compile("[0-9]{15}");
            // Accepts 15 digits, or 17 digits followed by a digit, "x" or "X".
            Pattern longPattern = Pattern.compile("[0-9]{17}[0-9xX]");
            Matcher shortMatcher = shortPattern.matcher(idNo);
            Matcher longMatcher = longPattern.matcher(idNo);
            boolean shortMatches = shortMatcher.matches();
            boolean longMatches = longMatcher.matches();
            // matches() must cover the whole string, so 16 digits fail both patterns, while 17
            // digits plus "X" pass the long one.
            if (!shortMatches && !longMatches) {
                CardValidator.showToast(this.activity, "请输入正确的身份证号码");
                return false;
            }
            this.payRequest.setIdentityCode(idNo);
            this.payRequest.setIdentityType("1");
        }
        if (this.passwordEdit != null) {
            String password = (String) this.passwordEdit.getTag();
            // The tag is null until a password is entered; requestPasswordFocus resets it to null
            // on every touch.
            if (password == null) {
                CardValidator.showToast(this.activity, "请输入正确的密码");
                return false;
            }
            // Exactly six digits; "12345" and "1234567" are both rejected.
            if (!Pattern.compile("[0-9]{6}").matcher(password).matches()) {
                CardValidator.showToast(this.activity, "请输入正确的密码");
                return false;
            }
            this.payRequest.setPassword(RsaUtil.encrypt(password,
                    "30819F300D06092A864886F70D010101050003818D003081890281810096A5613621A65608FE99C739A29F8C72C5C017A074C2122C1A62347FBE868CF909BE7CE93812FC511310585B99D0DDFC49D13D5E1B5E0C03EB3A85535342608BD4628EF6C66BE08064D94A9CED71C51F454587A146901B2DCCCEE84C5DD8DC08BCF412716079A176AF0478964CBFC50A6ADD7183CDC453C211E6008DAA85665D0203010001"));
        }
        // Reached only when every row that exists has passed its check.
        this.payRequest.setSessionId(this.activity.sessionId);
        return true;
    }

    /**
     * Each call replaces progressDialog; onPaymentResult (requestId 4) and onRequestFailed cancel
     * it and make submitButton clickable again.
     */
    void showProgress() {
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage("正在支付,请稍候...");
        // Not cancelable, so the user cannot submit again while the payment runs; the dialog
        // closes in onPaymentResult or onRequestFailed.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    void showExpiryPicker() {
        // The picker always opens at the current month, not at a date chosen earlier.
        resetExpiryDate();
        if (this.expiryPicker == null || !this.expiryPicker.isShowing()) {
            this.expiryPicker = new DatePickerDialog(this.activity, this.startYear, this.expiryYear, this.expiryMonth, new DatePickerCallback(this));
            // The dismiss listener writes the chosen month and year into expiryEdit through
            // CardValidator.toDisplayExpiry.
            this.expiryPicker.setOnDismissListener(new ExpiryDialogDismissListener(this));
            this.expiryPicker.show();
        }
    }

    void requestPasswordFocus() {
        this.passwordEdit.requestFocusFromTouch();
        // Any earlier keyboard, shown or not, is hidden and dropped before a fresh one is bound
        // to this field.
        if (this.secureKeyboard != null) {
            this.secureKeyboard.hideKeyboard();
            this.secureKeyboard = null;
        }
        // Text and tag are both cleared, so buildPayRequest sees no password until a new one is
        // entered.
        this.passwordEdit.setText("");
        this.passwordEdit.setTag(null);
        if (this.secureKeyboard == null) {
            this.secureKeyboard = new SecureKeyboard(this.activity, this.passwordEdit, this.passwordEdit, this.activity);
        }
        this.secureKeyboard.showKeyboard();
    }

    final void resetExpiryDate() {
        // Date.getYear counts years from 1900 and getMonth counts from 0, so getMonth() of 0 gives
        // expiryMonth 1.
        Date date = new Date(System.currentTimeMillis());
        this.startYear = date.getYear()+1900;
        this.expiryYear = date.getYear()+1900;
        this.expiryMonth = date.getMonth()+1;
    }

    // Adds one input row per comma-separated field code of the card; codes starting with "[" are skipped.
    private View createInputFields() {
        String[] secretList;
        LinearLayout secretLayout;
        LinearLayout ll_Item;
        LinearLayout entryField2 = new LinearLayout(this.activity);
        entryField2.setLayoutParams(matchParams());
        entryField2.setBackgroundResource(ResourceLookup.getResId(this.activity, "drawable", "ump_part_content_bg"));
        entryField2.setOrientation(LinearLayout.VERTICAL);
        // The header line is built from the card name and merchant id by HtmlUtils.format.
        entryField2.addView(createLabel(HtmlUtils.format(this.cardInfo.getName(), this.merchantId, "卡号:"), Colors.labelColor, Dimens.normalTextSize));
        // Zero-size field that takes the initial focus
        this.focusHolder = createEditText("just for Focus", View.NO_ID, 0);
        this.focusHolder.setClickable(true);
        this.focusHolder.setFocusable(true);
        // Requested here so the zero-size field, not a real input, holds the focus when the page
        // opens.
        this.focusHolder.requestFocus();
        this.focusHolder.setInputType(InputType.TYPE_CLASS_PHONE);
        this.focusHolder.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        entryField2.addView(this.focusHolder);
        // A list without commas becomes a one-element array; an empty list yields one empty code,
        // which matches no branch, so no rows are added.
        if (this.cardInfo.getFieldCodes().contains(",")) {
            secretList = this.cardInfo.getFieldCodes().split(",");
        } else {
            secretList = new String[]{this.cardInfo.getFieldCodes()};
        }
        // Rows follow the order of the codes. Unknown codes add nothing, and a repeated code adds
        // a second row that replaces the stored field reference.
        for (String secretName : secretList) {
            if (secretName.startsWith("[")) {
                continue;
            } else if (secretName.equals("01")) {
                secretLayout = new LinearLayout(this.activity);
                secretLayout.setLayoutParams(matchParams());
                secretLayout.setOrientation(LinearLayout.HORIZONTAL);
                this.bankCardNoEdit = createEditText("输入银行卡号", this.bankNoViewId, (this.width*3)/4);
                this.bankCardNoEdit.addTextChangedListener(new CardNoTextFormatter(this.bankCardNoEdit).getWatcher());
                this.bankCardNoEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                // Losing focus here starts the card-bin query whose answer sets cardBinValid.
                this.bankCardNoEdit.setOnFocusChangeListener(new PanFocusListener(this));
                this.helpButton = new ImageButton(this.activity);
                this.helpButton.setLayoutParams(wrapParams());
                this.helpButton.setId(this.helpIconId);
                this.helpButton.setBackgroundResource(ResourceLookup.getResId(this.activity, "drawable", "ump_icon_help_11"));
                // Hidden until a card-bin answer sets its icon and makes it visible.
                this.helpButton.setVisibility(View.GONE);
                secretLayout.addView(this.bankCardNoEdit);
                secretLayout.addView(this.helpButton);
                entryField2.addView(secretLayout);
            } else if (secretName.equals("02")) {
                ll_Item = new LinearLayout(this.activity);
                ll_Item.setLayoutParams(matchParams());
                ll_Item.setOrientation(LinearLayout.VERTICAL);
                ll_Item.setPadding(0, DensityUtil.dip2px(this.activity, 5.0f), 0, DensityUtil.dip2px(this.activity, 5.0f));
                ll_Item.addView(createLabel("安全码（CVVC/CVV2/CVN2）:", Colors.labelColor, Dimens.normalTextSize));
                this.cvvEdit = createEditText("卡背签名栏后三位", this.cvvViewId, (this.width*2)/3);
                this.cvvEdit.setOnTouchListener(this.fieldTouchListener);
                // TYPE_NULL stops the system keyboard; the touch listener shows the SecureKeyboard
                // instead.
                this.cvvEdit.setInputType(InputType.TYPE_NULL);
                // The watcher cuts the input to three characters and hides the keyboard once they
                // are in.
                this.cvvEdit.addTextChangedListener(new CvvTextWatcher(this));
                ll_Item.addView(this.cvvEdit);
                entryField2.addView(ll_Item);
            } else if (secretName.equals("03")) {
                ll_Item = new LinearLayout(this.activity);
                ll_Item.setLayoutParams(matchParams());
                ll_Item.setOrientation(LinearLayout.VERTICAL);
                ll_Item.setPadding(0, DensityUtil.dip2px(this.activity, 5.0f), 0, DensityUtil.dip2px(this.activity, 5.0f));
                ll_Item.addView(createLabel("有效期：", Colors.labelColor, Dimens.normalTextSize));
                this.expiryEdit = createEditText("选择有效期", this.expiryViewId, this.width /2);
                // Both a touch and a gain of focus in touch mode open the expiry picker.
                this.expiryEdit.setOnTouchListener(this.fieldTouchListener);
                this.expiryEdit.setOnFocusChangeListener(new ExpiryFocusListener(this));
                ll_Item.addView(this.expiryEdit);
                entryField2.addView(ll_Item);
            } else if (secretName.equals("04")) {
                ll_Item = new LinearLayout(this.activity);
                ll_Item.setLayoutParams(matchParams());
                ll_Item.setOrientation(LinearLayout.VERTICAL);
                ll_Item.setPadding(0, DensityUtil.dip2px(this.activity, 5.0f), 0, DensityUtil.dip2px(this.activity, 5.0f));
                ll_Item.addView(createLabel("姓名:", Colors.labelColor, Dimens.normalTextSize));
                this.nameEdit = createEditText("请输入您的身份证姓名", nameViewId, (this.width*2)/3);
                ll_Item.addView(this.nameEdit);
                entryField2.addView(ll_Item);
            } else if (secretName.equals("05")) {
                // no input row for this code
            } else if (secretName.equals("06")) {
                ll_Item = new LinearLayout(this.activity);
                ll_Item.setLayoutParams(matchParams());
                ll_Item.setOrientation(LinearLayout.VERTICAL);
                ll_Item.setPadding(0, DensityUtil.dip2px(this.activity, 5.0f), 0, DensityUtil.dip2px(this.activity, 5.0f));
                ll_Item.addView(createLabel("身份证号码:", Colors.labelColor, Dimens.normalTextSize));
                this.idCardEdit = createEditText("请输入您的身份证号码", idCardViewId, 0);
                this.idCardEdit.setOnTouchListener(this.fieldTouchListener);
                // A gain of focus in touch mode is turned into a click.
                this.idCardEdit.setOnFocusChangeListener(new ClickOnFocusListener(this));
                this.idCardEdit.setCursorVisible(true);
                this.idCardEdit.addTextChangedListener(new IdCardTextWatcher(this));
                this.idCardEdit.setClickable(true);
                this.idCardEdit.setFocusable(true);
                ll_Item.addView(this.idCardEdit);
                entryField2.addView(ll_Item);
            } else if (secretName.equals("07")) {
                ll_Item = new LinearLayout(this.activity);
                ll_Item.setLayoutParams(matchParams());
                ll_Item.setOrientation(LinearLayout.VERTICAL);
                ll_Item.setPadding(0, DensityUtil.dip2px(this.activity, 5.0f), 0, DensityUtil.dip2px(this.activity, 5.0f));
                ll_Item.addView(createLabel("密码:", Colors.labelColor, Dimens.normalTextSize));
                this.passwordEdit = createEditText("请输入密码", this.passwordViewId, (this.width*2)/3);
                // The field shows a number input type, but its touch listener opens the
                // SecureKeyboard.
                this.passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.passwordEdit.setOnTouchListener(this.fieldTouchListener);
                this.passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
                this.passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
                ll_Item.addView(this.passwordEdit);
                entryField2.addView(ll_Item);
            }
        }
        return entryField2;
    }

    @Override
    protected final void buildContent(LinearLayout pageView) {
        RelativeLayout titleLayout = new RelativeLayout(this.activity);
        titleLayout.setLayoutParams(titleBarParams());
        titleLayout.addView(createTitle("填写支付信息"));
        // The help link to the agreement page appears only when cardType is "1".
        if ("1".equals(this.cardType)) {
            titleLayout.addView(createLink("如何查看各项信息?", Dimens.linkTextSize, this.helpClickListener));
        }
        pageView.addView(titleLayout);
        pageView.addView(createInputFields());
        this.submitButton = (Button) createButton(submitViewId, "确认支付", 0);
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
        pageView.addView(this.submitButton);
    }

    @Override
    public final void onPaymentResult(PayResponse response) {
        // Nothing is done once the activity is finishing, so no views are changed after that
        // point.
        if(!this.activity.isFinishing()) {
            String body = response.content;
            switch(response.requestId) {
                case 3:
                    // requestId 3 carries the card-bin check for the number typed in
                    // bankCardNoEdit.
                    Map result = ResponseParser.parse(body);
                    String retCode = (String)result.get("retCode");
                    // Any retCode other than "0000", including a missing one, marks the card
                    // invalid.
                    if (!"0000".equals(retCode)) {
                        this.helpButton.setBackgroundResource(ResourceLookup.getResId(this.activity,"drawable","ump_icon_wrong"));
                        this.cardBinValid = false;
                    } else {
                        String bankNo = (String)result.get("binBankId");
                        String cardType = (String)result.get("cardType");
                        // A response cardType of "2" is treated as "1" before the comparison, e.g.
                        // page type "1" with response "2" counts as a match.
                        if (!TextUtils.isEmpty(cardType)&&"2".equals(cardType)) {
                            cardType = "1";
                        }
                        // There are three outcomes: the card's own bank gives the right icon;
                        // another bank listed for the same card type and order gives the help icon
                        // and is still valid; anything else is invalid.
                        if (cardType.equals(this.cardType)) {
                            if (this.cardInfo.getBankId().equals(bankNo)) {
                                this.helpButton.setBackgroundResource(ResourceLookup.getResId(this.activity, "drawable", "ump_icon_right"));
                                this.cardBinValid = true;
                            } else if (isBankSupported(bankNo, cardType)) {
                                this.helpButton.setBackgroundResource(ResourceLookup.getResId(this.activity,"drawable","ump_icon_help_11"));
                                this.cardBinValid = true;
                            } else {
                                this.helpButton.setBackgroundResource(ResourceLookup.getResId(this.activity, "drawable", "ump_icon_wrong"));
                                this.cardBinValid = false;
                            }
                        } else {
                            this.helpButton.setBackgroundResource(ResourceLookup.getResId(this.activity, "drawable", "ump_icon_wrong"));
                            this.cardBinValid = false;
                        }
                    }
                    this.helpButton.setVisibility(View.VISIBLE);
                    break;
                // requestId 4 carries the payment answer.
                case 4:
                    // The dialog exists only if showProgress ran, and then the submit button is
                    // enabled again.
                    if (this.progressDialog != null) {
                        this.progressDialog.cancel();
                        this.progressDialog = null;
                        this.submitButton.setClickable(true);
                    }
                    BindResult bindResult = ResponseParser.toBindResult(ResponseParser.parse(body));
                    // Any child with id 2 is removed before the result page is added.
                    View oldView = this.container.findViewById(2);
                    if (oldView != null) {
                        this.container.removeView(oldView);
                    }
                    BasePage resultView = new PayResultView(this.activity, this.container, this.width, bindResult.getCode(), bindResult.getMessage()).build();
                    this.container.addView(resultView);
                    // The page being left is pushed onto pageStack before the current page
                    // changes.
                    DallanexActivity.pageStack.push(this.activity.getCurrentPage());
                    this.activity.setCurrentPage(resultView);
                    if (DallanexActivity.backView.getVisibility() != View.GONE) {
                        DallanexActivity.backView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only closes the progress dialog and re-enables submit; no message is shown and cardBinValid
     * is left as it is.
     */
    @Override
    public final void onRequestFailed() {
        if (this.progressDialog != null) {
            this.progressDialog.cancel();
            this.progressDialog = null;
            this.submitButton.setClickable(true);
        }
    }

    /**
     * Scans every bank entry with the given card type and this page's order number, and returns
     * true if any card in those entries has the given bank id. Returns false for an empty list or
     * when no entry matches; the scan does not stop at the first hit.
     */
    private boolean isBankSupported(String bankId, String cardType) {
        ArrayList<BankEntry> bankList = activity.cardInfo.getBankLists();
        boolean res = false;
        for (BankEntry info : bankList) {
            if (info.getCardType().equals(cardType)&&info.getOrderNo().equals(this.orderNo)) {
                Iterator bankListit = info.getCards().iterator();
                while(bankListit.hasNext()) {
                    if (bankId.equals(((BankCard)bankListit.next()).getBankId())) {
                        res = true;
                    }
                }
            }
        }
        return res;
    }
}
