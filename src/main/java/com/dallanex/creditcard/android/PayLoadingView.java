/*
 * Shows the loading screen while an initialization query runs, then handles the reply. The
 * constructor lays out a centered logo, a caption with a dot label and a corner logo, and sets
 * their positions for the current orientation. It then builds a query from saved preferences,
 * telephony ids and build info and hands it to a PaymentRequester, which answers through the
 * PageListener callbacks. A 0000 reply stores the parsed card info, saves the terminal id and
 * version data, clears the activity's initializing flag and calls onInitSuccess. Any other reply,
 * or a failed request, opens a dialog that ends with code 1002.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.creditcard.android.model.CardInfo;
import com.dallanex.creditcard.android.protocol.ResponseParser;

import java.util.ArrayList;
import java.util.Map;

public final class PayLoadingView extends RelativeLayout implements PageListener {
	public TextView dotView;
	DallanexActivity activity;
	private PaymentRequester presenter;
	private ImageView logoView;
	private RelativeLayout.LayoutParams logoParams;
	private RelativeLayout.LayoutParams textParams;
	/**
	 * Subtracted from the caption's base offset in adjustForOrientation, so a larger value moves
	 * the caption up.
	 */
	private int textOffset;
	/**
	 * Minimum height of the center logo drawable, read again on every adjustForOrientation call.
	 */
	private int logoHeight;
	
	public PayLoadingView(Context context) {
		super(context);
		// The context must be an DallanexActivity, or this cast throws ClassCastException.
		this.activity = (DallanexActivity) context;
		// Replies to the request made by this presenter arrive through onPaymentResult or
		// onRequestFailed.
		this.presenter = new PaymentRequester(context, this);
		// Stays true until a successful init response clears it in onPaymentResult.
		this.activity.initializing = true;
		
		this.logoView = new ImageView(context);
		this.logoView.setBackgroundResource(ResourceLookup.getResId(context, "drawable", "ump_logo_loading_center"));
		this.logoView.setId(2310948);
		this.logoParams = new RelativeLayout.LayoutParams(LayoutSizes.wrapContent);
		this.logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.logoView.setLayoutParams(this.logoParams);
		
		// logoParams and textParams are kept in fields so adjustForOrientation can change their
		// top margins after the views are added.
		addView(this.logoView, this.logoParams);
		this.textParams = new RelativeLayout.LayoutParams(LayoutSizes.wrapContent);
		this.textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		TextView loadingText = new TextView(context);
		// The dot label's RIGHT_OF and ALIGN_BOTTOM rules refer to this id, 3556643.
		loadingText.setId(3556643);
		loadingText.setLayoutParams(this.textParams);
		loadingText.setTextColor(Color.WHITE);
		loadingText.setTextSize(Dimens.textSize);
		loadingText.setText("正在进入安全支付环境");
		addView(loadingText);
		
		RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(LayoutSizes.wrapContent);
		dotParams.addRule(RelativeLayout.RIGHT_OF, 3556643);
		dotParams.addRule(RelativeLayout.ALIGN_BOTTOM, 3556643);
		this.dotView = new TextView(context);
		this.dotView.setLayoutParams(dotParams);
		this.dotView.setTextColor(Color.WHITE);
		this.dotView.setTextSize(Dimens.textSize);
		this.dotView.setText(".");
		addView(this.dotView);
		
		ImageView bottomLogo = new ImageView(context);
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutSizes.wrapContent);
		int margin = DensityUtil.dip2px(context, 10.0F);
		bottomParams.setMargins(0, 0, margin, margin);
		bottomLogo.setBackgroundResource(ResourceLookup.getResId(context, "drawable", "ump_logo_loading_bottom"));
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLogo.setLayoutParams(bottomParams);
		addView(bottomLogo);
		// This must run after logoParams and textParams exist, because it writes their top
		// margins.
		adjustForOrientation(context);
		
		QueryRequest request = new QueryRequest();
		PrefStore store = new PrefStore(this.activity);
		// The terminal id and the newest versions come back from an earlier 0000 reply that
		// onPaymentResult saved.
		String terminalId = store.getString("terminalId");
		// Requires phone-state permission; the device and subscriber ids are sent exactly as
		// TelephonyManager returns them.
		String deviceId = ((TelephonyManager)this.activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		String subscriberId = ((TelephonyManager)this.activity.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		String model = StringEncoder.encode(Build.MODEL);
		String release = StringEncoder.encode(Build.VERSION.RELEASE);
		String savedUmpVer = store.getString("newestUmpVer");
		String savedUpopVer = store.getString("newestUpopVer");
		
		// A missing or empty saved version is reported as "1", so the first launch sends "1" for
		// both.
		String umpVer = TextUtils.isEmpty(savedUmpVer) ? "1" : savedUmpVer;
		String upopVer = TextUtils.isEmpty(savedUpopVer) ? "1" : savedUpopVer;
		
		request.setFuncCode("100000");
		request.setChannelCode("Z3000000");
		request.setClientType("1");
		request.setPlatform("3");
		request.setDeviceId(deviceId);
		request.setSubscriberId(subscriberId);
		request.setReserved("");
		request.setSdkType(String.valueOf(this.activity.sdkType));
		request.setModel(model);
		request.setOsVersion(release);
		request.setTerminalId(terminalId);
		request.setSdkVersion(this.activity.sdkVersion);
		request.setUmpVersion(umpVer);
		request.setUpopVersion(upopVer);
		// The request is sent only once the whole layout is built.
		this.presenter.requestQuery(request);
	}
	
	/**
	 * This writes into the params objects the views already hold, so the new margins show on the
	 * next layout pass.
	 */
	private void setLogoMargins(int logoTop, int textTop) {
		this.logoParams.topMargin = logoTop;  
		this.textParams.topMargin = textTop;  
	}
	
	/**
	 * Top margins scale with the screen height in pixels. In portrait, with heightPixels 1280,
	 * logoHeight 100 and textOffset 0, the logo top is 1280/528*154 = 373 and the caption top is
	 * 1280/510*340 = 853. In landscape, with heightPixels 720, they are 720/448*104 = 167 and
	 * 720/480*330 = 495. Any other orientation value leaves the background and margins unchanged.
	 */
	public final void adjustForOrientation(Context context) {
		Configuration configuration = getResources().getConfiguration();
		this.logoHeight = context.getResources().getDrawable(ResourceLookup.getResId(context, "drawable", "ump_logo_loading_center")).getMinimumHeight();
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
			
			int logoTop = (int)(heightPixels / (428.0 + this.logoHeight) * 154.0);
			int textTop = (int)(heightPixels / 510.0 * (340.0 - this.textOffset));
			
			setBackgroundResource(ResourceLookup.getResId(context, "drawable", "ump_background_loading_portrait"));
			setLogoMargins(logoTop, textTop);
		} else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
			
			int logoTop = (int)(heightPixels / (348.0 + this.logoHeight) * 104.0);
			int textTop = (int)(heightPixels / 480.0 * (330.0 - this.textOffset));
			
			setBackgroundResource(ResourceLookup.getResId(context, "drawable", "ump_background_loading_landscape"));
			setLogoMargins(logoTop, textTop);
		}
	}
	
	@Override
	public final void onPaymentResult(PayResponse response) {
		// A reply that arrives after the activity has started finishing is dropped, so no dialog
		// opens on a closing activity.
		if (!this.activity.isFinishing()) {
			PrefStore prefStore = new PrefStore(this.activity);
			// Each key is copied only when present, so absent ones keep CardInfo's defaults;
			// bankLists is cast directly to ArrayList.
			Map map = ResponseParser.parse(response.content);
			CardInfo cardInfo = new CardInfo();
			if (map.get("retCode") != null)cardInfo.setRetCode(map.get("retCode").toString());
            if (map.get("retMsg") != null)cardInfo.setRetMsg(map.get("retMsg").toString());
            if (map.get("rpid") != null) cardInfo.setRpid(map.get("rpid").toString());
            if (map.get("mobileId") != null) cardInfo.setMobileId(map.get("mobileId").toString());
            if (map.get("terminalId") != null) cardInfo.setTerminalId(map.get("terminalId").toString());
            if (map.get("newestUmpVer") != null) cardInfo.setNewestUmpVer(map.get("newestUmpVer").toString());
            if (map.get("newestUmpSeq") != null) cardInfo.setNewestUmpSeq(map.get("newestUmpSeq").toString());
            if (map.get("newestUpopSeq") != null) cardInfo.setNewestUpopSeq(map.get("newestUpopSeq").toString());
            if (map.get("newestUpopVer") != null) cardInfo.setNewestUpopVer(map.get("newestUpopVer").toString());
            if (map.get("merId") != null) cardInfo.setMerId(map.get("merId").toString());
            if (map.get("orderId") != null) cardInfo.setOrderId(map.get("orderId").toString());
            if (map.get("amount") != null) cardInfo.setAmount(map.get("amount").toString());
            if (map.get("merName") != null) cardInfo.setMerName(map.get("merName").toString());
            if (map.get("goodsName") != null) cardInfo.setGoodsName(map.get("goodsName").toString());
            if (map.get("orderDate") != null) cardInfo.setOrderDate(map.get("orderDate").toString());
            if (map.get("cardId") != null) cardInfo.setCardId(map.get("cardId").toString());
            if (map.get("binBankId") != null) cardInfo.setBinBankId(map.get("binBankId").toString());
            if (map.get("bankName") != null) cardInfo.setBankName(map.get("bankName").toString());
            if (map.get("cardType") != null) cardInfo.setCardType(map.get("cardType").toString());
            if (map.get("bankLists") != null) cardInfo.setBankLists((ArrayList) map.get("bankLists"));
			
			if ("0000".equals(cardInfo.getRetCode())) {
				// A bank name of "2" forces card type "1", overriding any cardType in the reply.
				if ((cardInfo.getBankName() != null) && (cardInfo.getBankName().equals("2"))) {
					cardInfo.setCardType("1");
				}
				
				// Later pages such as PayHeaderView read the card info from the activity.
				this.activity.cardInfo = cardInfo;
				String terminalId = cardInfo.getTerminalId();
				// The saved terminal id is sent in the next init request; an empty or missing
				// value keeps the one already stored.
				if ((terminalId != null) && (!"".equals(terminalId))) {
					prefStore.putString("terminalId", terminalId);
				}
				// A version is saved only with its non-empty sequence; the saved versions replace
				// the "1" default in later requests.
				if (!TextUtils.isEmpty(cardInfo.getNewestUmpSeq())) {
					prefStore.putString("newestUmpSeq", cardInfo.getNewestUmpSeq());
					if (!TextUtils.isEmpty(cardInfo.getNewestUmpVer())) prefStore.putString("newestUmpVer", cardInfo.getNewestUmpVer());
				}
				if (!TextUtils.isEmpty(cardInfo.getNewestUpopSeq())) {
					prefStore.putString("newestUpopSeq", cardInfo.getNewestUpopSeq());
					if (!TextUtils.isEmpty(cardInfo.getNewestUpopVer())) prefStore.putString("newestUpopVer", cardInfo.getNewestUpopVer());
				}
				// The flag is cleared before onInitSuccess, so that callback already sees
				// initialization as finished.
				this.activity.initializing = false;
				this.activity.onInitSuccess();
			} else {
				// On failure, initializing stays true; the dialog's button and any key both finish
				// the activity with 1002.
				DialogUtil.showDialog(this.activity, "提示", "很抱歉，初始化失败，请重试", new DialogConfirmListener(this), new DialogBackKeyListener(this));
			}
		}
	}

	@Override
	public final void onRequestFailed() {
		if (!this.activity.isFinishing()) {
			DialogUtil.showDialog(this.activity, "提示", "网络异常，请重试", new DialogCloseListener(this), new DialogKeyDismissListener(this));
		}
	}
}
