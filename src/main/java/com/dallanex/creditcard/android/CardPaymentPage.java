/*
 * Builds and runs the credit card payment form. buildContent lays out the order info, a help link,
 * the card block and the confirm button. createCardBlock adds only the input fields named in the
 * comma-separated field codes, and any field not requested stays null. The listeners in this
 * package share state through this page's package-visible fields. FieldTouchListener sets the
 * keyboards and expiry values, the length watchers trim input, and PayClickListener reads every
 * field into payRequest and sends it through requester. The requester then calls back
 * onPaymentResult or onRequestFailed, which close the progress dialog, re-enable the button and,
 * on a result, show PayResultView.
 */
package com.dallanex.creditcard.android;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.creditcard.android.model.CardInfo;
import com.dallanex.creditcard.android.model.result.BindResult;
import com.dallanex.creditcard.android.protocol.ResponseParser;

/**
 * Displays the form used for card payment.
 */
public final class CardPaymentPage extends BasePage implements PageListener {

    /** Used to collect payment data. */
    PayRequest payRequest;

    /** Used to send payment request. */
    PaymentRequester requester;

    /**
     * Set by showProgress when a payment starts and cleared by either callback, so a non-null
     * value means a request is still pending.
     */
    private ProgressDialog progressDialog;

    /** Buy button. */
    Button confirmButton;

    /** Input field for name. */
    EditText nameInput;

    /** Input field for expiry date. */
    TextView expiryView;

    /** Input field for security code. */
    EditText cvvInput;

    /** Input field for password. */
    EditText passwordInput;

    /** Input field for id tail digits. */
    EditText idTailInput;

    /** Year the expiry picker starts from. */
    int baseYear;

    /** Selected expiry month. */
    int month;

    /** Selected expiry year. */
    int selectedYear;

    /** Dialog to pick the expiry date. */
    DatePickerDialog datePicker;

    /** Keyboard for the id tail input. */
    IdCardKeyboard idTailKeyboard;

    /** Keyboard for the security code and password inputs. */
    SecureKeyboard secureKeyboard;

    /**
     * View ids given to the built views. FieldTouchListener compares a touched view's id against
     * cvvId, idTailId, passwordId and expiryInputId, so each of these must stay distinct.
     */
    public int titleId = 69635;
    public int cardNoId = 69636;
    public int cardTitleId = 4101;
    public int nameTitleId = 69639;
    public int expiryId = 69638;
    public int changeCardId = 69640;
    // 购买按钮
    public int confirmId = 69641;
    public int idTailId = 69648;
    public int cvvId = 69649;
    public int passwordId = 69650;
    public int expiryInputId = 69651;
    public int secondId = 69652;
    public int thirdId = 69653;
    public int fourthId = 70166;
    public int nameId = 70167;

    /**
     * One listener instance is shared by the id tail, CVV, password and expiry inputs, and it
     * branches on the touched view's id.
     */
    private View.OnTouchListener touchListener = new FieldTouchListener(this);

    /**
     * Copied into each PayRequest by PayClickListener.
     */
    String mobileId;
    /**
     * Comma-separated field codes split in createCardBlock to decide which inputs appear and in
     * what order.
     */
    private String fieldCodes;
    private String orderTitle = "订单信息";

    /**
     * Instantiates a new card payment page.
     *
     * @param dallanexActivity the main activity
     * @param containerView the view which contains the current view
     * @param width the page width
     * @param fieldCode user input fields
     * @param mobileId mobile number
     */
    public CardPaymentPage(DallanexActivity dallanexActivity,
            ViewGroup containerView, int width, String fieldCode, String mobileId) {
        super(dallanexActivity, containerView, width);
        fieldCodes = fieldCode;
        this.mobileId = mobileId;
        // The page passes itself as the PageListener, so payment results come back to
        // onPaymentResult and onRequestFailed.
        requester = new PaymentRequester(activity, this);
    }

    /**
     * Creates the input data form for payment.
     * 创建支付的表单。
     *
     * @param card Card to pay with
     * @return the actual form
     */
    private View createCardBlock(CardInfo card) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(matchParams());
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.setBackgroundResource(ResourceLookup.getResId(activity, "drawable",
                "ump_part_content_bg"));

        // shows the tail number of the card
        String cardTailNo = card.getTailNumber();

        LinearLayout tailLayout = new LinearLayout(activity);
        tailLayout.setOrientation(LinearLayout.VERTICAL);
        tailLayout.setLayoutParams(matchParams());
        layout.addView(tailLayout);

        // add card number text view
        String dot1 = "使用您尾号为";
        TextView textView = createLabel(dot1, Colors.normalText, Dimens.captionTextSize);
        // Masked number line; for example, a tail number of 1234 shows as "**** **** **** 1234".
        String dot = "**** **** **** " + cardTailNo;
        TextView textView1 = createLabel(dot, Colors.cardNumberText, Dimens.emphasisTextSize);
        tailLayout.addView(textView);
        tailLayout.addView(textView1);

        Spanned span = HtmlUtils
                .format(card.getBankName(), "信用卡", "");

        int id = changeCardId;
        int textSize = Dimens.emphasisTextSize;
        RelativeLayout cardInfoLayout = new RelativeLayout(activity);
        cardInfoLayout.setLayoutParams(matchParams());
        TextView cardInfoTV = new TextView(activity);
        RelativeLayout.LayoutParams param = relativeParams();
        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cardInfoTV.setLayoutParams(param);
        cardInfoTV.setText(span);
        cardInfoTV.setId(0);
        cardInfoTV.setPadding(0, DensityUtil.dip2px(activity, 5.0F), 0,
                DensityUtil.dip2px(activity, 5.0F));
        cardInfoTV.setTextSize(Dimens.labelTextSize);
        cardInfoTV.setTextColor(Colors.normalText);
        TextView changeCardTV = new TextView(activity);
        RelativeLayout.LayoutParams param2 = relativeParams();
        param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        changeCardTV.setLayoutParams(param2);
        changeCardTV.setText("换张卡>");
        changeCardTV.setPadding(0, DensityUtil.dip2px(activity, 10.0F), 0, 0);
        changeCardTV.setTextSize(Dimens.captionTextSize);
        changeCardTV.getPaint().setUnderlineText(true);
        changeCardTV.setTextColor(Colors.linkText);
        // This second call overrides the captionTextSize set a few lines above, so the link uses
        // emphasisTextSize.
        changeCardTV.setTextSize(textSize);
        changeCardTV.setId(id);
        changeCardTV.setClickable(true);
        // The listener receives the link view so it can recolour it once the bank selection page
        // is shown.
        ChangeCardClickListener l = new ChangeCardClickListener(this, changeCardTV);
        changeCardTV.setOnClickListener(l);

        cardInfoLayout.addView(cardInfoTV);
        cardInfoLayout.addView(changeCardTV);
        layout.addView(cardInfoLayout);

        // The codes are read in order, so "04,03,02" gives name, expiry and then CVV. Entries
        // starting with "[" and unknown codes add nothing. A duplicated code builds its block
        // twice, and the field then refers to the later copy.
        String[] arrField = this.fieldCodes.split(",");
        for (String field : arrField) {
            if (field.startsWith("[")) {
                continue;
            }
            if ("06".equals(field)) {
                int id1 = idTailId;
                LinearLayout layout2 = new LinearLayout(activity);
                layout2.setLayoutParams(matchParams());
                layout2.setOrientation(LinearLayout.VERTICAL);
                layout2.setPadding(0, DensityUtil.dip2px(activity, 5.0F), 0, DensityUtil
                        .dip2px(activity, 5.0F));
                TextView idTV = createLabel("身份证号的后六位:", Colors.normalText, Dimens.labelTextSize);
                layout2.addView(idTV);
                // The id tail input gets a custom keyboard through touchListener, and
                // IdTailLengthWatcher trims its length.
                idTailInput = createEditText("请输入您身份证号的后六位", id1, 0);
                idTailInput.setOnTouchListener(touchListener);
                // 限制输入的长度
                idTailInput.addTextChangedListener(new IdTailLengthWatcher(
                        this));
                layout2.addView(idTailInput);
                layout.addView(layout2);
            } else if ("02".equals(field)) {
                int id1 = cvvId;
                // Integer arithmetic: a page width of 720 gives a field width of 480.
                int width = this.width * 2 / 3;
                LinearLayout layout2 = new LinearLayout(activity);
                layout2.setLayoutParams(matchParams());
                layout2.setOrientation(LinearLayout.VERTICAL);
                layout2.setPadding(0, DensityUtil.dip2px(activity, 5.0F), 0, DensityUtil
                        .dip2px(activity, 5.0F));
                TextView cvvTV = createLabel("安全码（CVVC/CVV2/CVN2）:", Colors.normalText,
                        Dimens.labelTextSize);
                layout2.addView(cvvTV);
                cvvInput = createEditText("卡背签名栏后三位", id1, width);
                cvvInput.setOnTouchListener(touchListener);
                cvvInput.setSingleLine(true);
                // TYPE_NULL keeps the system soft keyboard from taking input here. Text arrives
                // through the SecureKeyboard that FieldTouchListener opens on touch.
                cvvInput.setInputType(InputType.TYPE_NULL);
                cvvInput.addTextChangedListener(new CvvLengthWatcher(this));
                layout2.addView(cvvInput);
                layout.addView(layout2);
            } else if ("07".equals(field)) {
                int id1 = passwordId;
                int width = this.width * 2 / 3;
                LinearLayout layout2 = new LinearLayout(activity);
                layout2.setLayoutParams(matchParams());
                layout2.setOrientation(LinearLayout.VERTICAL);
                layout2.setPadding(0, DensityUtil.dip2px(activity, 5.0F), 0, DensityUtil
                        .dip2px(activity, 5.0F));
                TextView pwdTV = createLabel("密码:", Colors.normalText, Dimens.labelTextSize);
                layout2.addView(pwdTV);
                passwordInput = createEditText("请输入密码", id1, width);
                // Input reaches this field the same way as the CVV: through the SecureKeyboard,
                // with the system keyboard suppressed and dots shown instead of the typed digits.
                passwordInput.setInputType(InputType.TYPE_NULL);
                passwordInput.setOnTouchListener(touchListener);
                passwordInput
                        .setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                passwordInput
                        .addTextChangedListener(new PasswordLengthWatcher(this));
                layout2.addView(passwordInput);
                layout.addView(layout2);
            } else if ("03".equals(field)) {
                int id1 = expiryInputId;
                // The expiry field is half the page width, for example 360 out of 720.
                int width = this.width / 2;
                LinearLayout layout2 = new LinearLayout(activity);
                layout2.setLayoutParams(matchParams());
                layout2.setOrientation(LinearLayout.VERTICAL);
                layout2.setPadding(0, DensityUtil.dip2px(activity, 5.0F), 0, DensityUtil
                        .dip2px(activity, 5.0F));
                TextView expiryTV = createLabel("有效期：", Colors.normalText, Dimens.labelTextSize);
                layout2.addView(expiryTV);
                // The text is never typed. FieldTouchListener opens a date picker, and
                // DatePickDismissListener writes the chosen expiry here.
                expiryView = createEditText("选择有效期", id1, width);
                expiryView.setOnTouchListener(touchListener);
                layout2.addView(expiryView);
                layout.addView(layout2);
            } else if ("04".equals(field)) {
                int id1 = nameId;
                int width = this.width * 2 / 3;
                LinearLayout layout2 = new LinearLayout(activity);
                layout2.setLayoutParams(matchParams());
                layout2.setOrientation(LinearLayout.VERTICAL);
                layout2.setPadding(0, DensityUtil.dip2px(activity, 5.0F), 0, DensityUtil
                        .dip2px(activity, 5.0F));
                TextView nameTV = createLabel("姓名:", Colors.normalText, Dimens.labelTextSize);
                layout2.addView(nameTV);
                // No touch listener is set here, so the name field keeps normal keyboard input.
                nameInput = createEditText("请输入您的身份证姓名", id1, width);
                layout2.addView(nameInput);
                layout.addView(layout2);
            }
        }
        return layout;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.dallanex.creditcard.android.BasePage#buildContent(android.widget.LinearLayout
     * )
     */
    @Override
    protected final void buildContent(LinearLayout pageLayout) {
        // generate view content
        CardInfo cardInfo = activity.cardInfo;
        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setLayoutParams(matchParams());
        contentLayout.setPadding(DensityUtil.dip2px(activity, 10.0F), 0, DensityUtil
                .dip2px(activity, 10.0F), 0);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // The background bitmap is tiled in both directions instead of being stretched.
        Bitmap image = BitmapFactory.decodeResource(activity.getResources(),
                ResourceLookup.getResId(activity, "drawable", "ump_background"));
        BitmapDrawable drawable = new BitmapDrawable(image);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        contentLayout.setBackgroundDrawable(drawable);
        contentLayout.addView(createTitle(orderTitle));
        // add commodity info
        View order = createOrderInfo();
        contentLayout.addView(order);
        LinearLayout secondLayout = new LinearLayout(activity);
        secondLayout.setLayoutParams(matchParams());
        TextView secondTextView = createTitle("填写支付信息");
        secondLayout.addView(secondTextView);

        TextView checkTV = new TextView(activity);
        checkTV.setLayoutParams(matchParams());
        checkTV.setText("如何查看各项信息?");
        checkTV.setGravity(Gravity.RIGHT);
        checkTV.getPaint().setUnderlineText(true);
        checkTV.setTextColor(Colors.linkText);
        checkTV.setTextSize(Dimens.linkTextSize);
        // The help link opens the agreement page through CardInfoClickListener.
        CardInfoClickListener l = new CardInfoClickListener(this);
        checkTV.setOnClickListener(l);
        secondLayout.addView(checkTV);

        contentLayout.addView(secondLayout);

        // add payment form
        View form = createCardBlock(cardInfo);
        contentLayout.addView(form);

        // add buy button
        confirmButton = (Button) createButton(this.confirmId, "确认支付", 0);
        // The CardInfo is taken from the activity at build time and kept by the click listener for
        // every later payment attempt.
        PayClickListener pl = new PayClickListener(this, cardInfo);
        confirmButton.setOnClickListener(pl);
        contentLayout.addView(confirmButton);

        pageLayout.addView(contentLayout);
    }

    @Override
    public final void onPaymentResult(PayResponse payResp) {
        // The button is re-enabled only when a progress dialog was open, which is the case after
        // PayClickListener disabled it and called showProgress.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
			/* if finished dialog, activate payment button */
            confirmButton.setClickable(true);
        }
        // If the activity is finishing, no result page is built.
        if (!activity.isFinishing()) {
            // The response content is parsed into a BindResult, whose code and message are passed
            // to the result page.
            BindResult br = ResponseParser
                    .toBindResult(ResponseParser.parse(payResp.content));
            String code = br.getCode();
            View originalPage = container
                    .findViewById(2);
            if (originalPage != null) {
                container.removeView(originalPage);
            }
            PayResultView payResultView = new PayResultView(activity,
                    container, width, code, br.getMessage());
            BasePage createPage = payResultView.build();
            container.addView(createPage);
            // The payment page is pushed before the result page becomes current, the same order
            // CardInfoClickListener uses.
            DallanexActivity.pageStack
                    .push(activity.getCurrentPage());
            activity.setCurrentPage(createPage);
            {
                if (DallanexActivity.backView.getVisibility() != View.GONE) {
                    DallanexActivity.backView.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public final void onRequestFailed() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
			/* if failed dialog, activate confirm button */
            confirmButton.setClickable(true);
        }
    }

    /**
     * The dialog cannot be cancelled, so it stays up until one of the two callbacks closes it.
     */
    public final void showProgress() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在支付,请稍候！");
        progressDialog.show();
    }

}
