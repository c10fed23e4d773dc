package com.dallanex.creditcard.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.dallanex.creditcard.android.protocol.RequestBuilder;

import java.util.ArrayList;

/**
 * Requests payment to backstage.
 */
public final class PaymentRequester {

    /**
     * Delivers network replies on the thread this object was created on; what=0 means failure and
     * what=1 means a response.
     */
    private Handler handler = new ResponseHandler(this);// 自定义handler

    /**
     * Used only for the SMS requests; the payment request relies on the page's own dialog.
     */
    private ProgressDialog progressDialog;

    /** A listener that will handle result. */
    PageListener listener;// 接收支付应答的

    /** The NetworkService instance that sends request to backstage. */
    private NetworkService service;

    protected Context context;

    /**
     * Instantiates a new payment requester.
     *
     * @param ctx the application context
     * @param listener the page to recieve the response
     */
    public PaymentRequester(Context ctx, PageListener listener) {
        context = ctx;
        this.listener = listener;
        service = NetworkService.getInstance(ctx);
    }

    /**
     * Sends the request to backstage.
     *
     * @param what the action to perform
     * @param param parameters
     */
    private void sendRequest(int what, ArrayList param) {
        // The int is an action code passed with the message to the service.
        service.send(param, what, handler);
    }

    /**
     * Shows progress dialog.
     *
     * @param message message string to display
     */
    private void showProgress(String message) {
        // Created once and reused; while it is showing, a new message does not replace the old
        // one.
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }// 保证进度条只被创建一次
            if (!progressDialog.isShowing()) {
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismiss progress.
     */
    public final void dismissProgress() {
        // Called for every reply, even when no dialog was ever shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Request payment.
     *
     * @param payRequest the payment data
     */
    public final void requestPayment(PayRequest payRequest) {
        // 交易提交
        sendRequest(4, RequestBuilder
                .build(
                        "102001", payRequest.toString()));

    }

    /**
     * Request query.
     *
     * @param requestPay the query data
     */
    public final void requestQuery(QueryRequest requestPay) {
        // This uses the send overload without an action code, unlike the other requests.
        ArrayList param = RequestBuilder.build(
                "101004", requestPay);
        this.service.send(param, this.handler);
    }

    /**
     * Queries card secret infomation.
     *
     * @param cardId the card id to query
     */
    public final void queryCardSecret(String cardId) {
        // Hex DER of an RSA public key used to encrypt the card id before it is sent.
        String pubKey = "30819F300D06092A864886F70D010101050003818D003081890281810092E0B4EE85A1EC525857EEDA96AB0070B1EFE456E85C560744883105C8303B9128FB114ADC63A3DE2C0D459582101AC9AAF1952E52B0D84DDA0841D020378EE519A290CE5EF6B566B6596B020823A3BEBDC60392EB3E4E79BFEB276634528331DBA18244DBF57EC4CF6C790FC6D1CDA8CCF9DB983D2FE642EF5EB38F8A258C890203010001";
        String encryptedId = RsaUtil.encrypt(cardId, pubKey);
        ArrayList params = RequestBuilder
                .build("100009",
                        new String[][]
                                { { "secretCardId", encryptedId } });
        sendRequest(3, params);
    }

    /**
     * Requests short message.
     *
     * @param tradeNo order number
     * @param mobileId mobile indentifier
     */
    public final void requestSmsCode(String tradeNo, String mobileId) {
        showProgress("正在请求下发短信验证码...");
        sendRequest(513,
                RequestBuilder
                        .build("101002", new String[][]
                                { { "tradeNo", tradeNo }, { "busiType", "1" },
                                        { "mobileId", mobileId } }));
    }

    /**
     * Verifys sms code.
     *
     * @param tradeNo order number
     * @param validateCode sms number
     * @param mobileId mobile indentifier
     */
    public final void verifySmsCode(String tradeNo, String validateCode,
            String mobileId) {
        showProgress("正在验证短信验证码...");
        // The terminal id comes from stored preferences and may be absent if never saved.
        PrefStore storage = new PrefStore(context);
        String terminalId = storage.getString("terminalId");
        sendRequest(514,
                RequestBuilder
                        .build("100008", new String[][]
                                { { "tradeNo", tradeNo }, { "busiType", "1" },
                                        { "verifyCode", validateCode },
                                        { "terminalId", terminalId },
                                        { "mobileId", mobileId } }));
    }

}
