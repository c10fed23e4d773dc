/*
 * Verifies the phone number the bank has on record before card entry. The user types the phone,
 * requests a code via SendCodeClickListener, then submits the code through VerifyClickListener.
 * PaymentRequester sends the requests and reports back to this page through onPaymentResult and
 * onRequestFailed. A successful send blocks resending for 60 seconds, and a successful check
 * replaces the page with CardInputView.
 */
package com.dallanex.creditcard.android;

import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dallanex.creditcard.android.model.BankCard;
import com.dallanex.creditcard.android.protocol.ResponseParser;

import java.util.Map;
import java.util.Timer;

/**
 * U付收银台手机号（短信验证码）验证界面<br>
 * 
 */
public final class SmsVerifyPage extends BasePage implements PageListener {
	/**
	 * Static ids shared by every instance and assigned to the phone field and the two buttons.
	 */
	public static int phoneFieldId = 0x20001;
	public static int codeButtonId = 0x20002;
	public static int verifyButtonId = 0x20004;
	public static int codeFieldId = 0x20003;
	public static int verifyFieldId = 0x20004;
	/** 手机号输入框 */
	EditText phoneEdit;
	/** 验证码输入框 */
	EditText codeEdit;
	/** 获取验证码按钮 */
	private Button codeButton;
	/** 验证按钮 */
	private Button verifyButton;
	/** 手机号字符串 */
	String phoneText = "";
	/** 触发短信验证请求的消息类型 */
	int verifyWhat = 0xb;
	/** 所选银行 */
	private BankCard selectedBank;
	/** 订单号 */
	private String orderNo;
	/** 商户号 */
	private String merchantId;
	/** 订单时间 */
	private String orderTime;
	/** 请求发送 */
	PaymentRequester smsSender;
	/** 处理验证请求的消息 */
	Handler verifyHandler = new PhoneInputHandler(this);
	/** 手机号码文本框的监听 */
	private final TextWatcher phoneWatcher = new PhoneWatcher(this);
	private final TextWatcher codeWatcher = new CodeWatcher(this);

	/** 能否重新发送短消息 */
	boolean canResend = true;

	/**
	 * 构造函数
	 */
	public SmsVerifyPage(DallanexActivity act, ViewGroup container, int width, BankCard bankCard, String orderNo, String orderTime, String merchantId) {
		super(act, container, width);
		this.selectedBank = bankCard;
		this.orderNo = orderNo;
		this.merchantId = merchantId;
		this.orderTime = orderTime;
		// The requester is given this page as its listener, so its results come back to
		// onPaymentResult on this instance.
		smsSender = new PaymentRequester(act, this);
	}

	/**
	 * 获取页面标题
	 */
	@Override
	protected final String getTitle() {
		return "验证手机号码";
	}

	/**
	 * 构造页面内容
	 */
	@Override
	protected final void buildContent(LinearLayout layout) {
		LinearLayout oneClickLayout = new LinearLayout(activity);
		oneClickLayout.setLayoutParams(matchParams());
		oneClickLayout.setBackgroundResource(ResourceLookup.getResId(activity, "drawable", "ump_part_content_bg"));
		oneClickLayout.setOrientation(LinearLayout.VERTICAL);
		oneClickLayout.addView(createLabel(HtmlUtils.format(selectedBank.getName(), "", "<br>开卡时预留的手机号码："), Colors.labelColor, Dimens.textSize));
		phoneEdit = createEditText("银行预留的手机号码", phoneFieldId, 0);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneEdit.addTextChangedListener(phoneWatcher);
		oneClickLayout.addView(phoneEdit);
		// 获取验证码按钮
		codeButton = (Button) createButton(codeButtonId, "获取短信验证码", width * 2 / 3);
		codeButton.setOnClickListener(new SendCodeClickListener(this));
		oneClickLayout.addView(codeButton);
		oneClickLayout.addView(createLabel("短信验证码:", Colors.labelColor, Dimens.textSize));
		// 生成验证码输入行和验证按钮
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setLayoutParams(matchParams());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		codeEdit = createEditText("", View.NO_ID, width / 3);
		codeEdit.setHint("4位数字");
		codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		codeEdit.addTextChangedListener(codeWatcher);
		linearLayout.addView(codeEdit);
		// 验证按钮
		verifyButton = (Button) createButton(verifyButtonId, "验证", width / 3);
		verifyButton.setOnClickListener(new VerifyClickListener(this));
		LinearLayout.LayoutParams oneClickButtonLayoutParams = new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
		oneClickButtonLayoutParams.setMargins(DensityUtil.dip2px(activity, 10.0F), 0, 0, 0);
		verifyButton.setLayoutParams(oneClickButtonLayoutParams);
		linearLayout.addView(verifyButton);
		oneClickLayout.addView(linearLayout);

		layout.addView(oneClickLayout);
	}

	/**
	 * 请求任务结束后，内部业务处理
	 * 
	 * @param response
	 *            请求结果
	 */
	@Override
	public final void onPaymentResult(PayResponse response) {
		// The progress dialog is dismissed first, so it closes even when the activity is finishing
		// and nothing else runs.
		smsSender.dismissProgress();
		if (!activity.isFinishing()) {
			Map result = ResponseParser.parse(response.content);
			String retCode = (String) result.get("retCode");
			String retMsg = (String) result.get("retMsg");
			// Responses with any other request id are parsed and then ignored.
			switch (response.requestId) {
			case 0x201: // 发送短信指令
				if ("0000".equals(retCode)) {
					// Resending is blocked until ResendTask runs on a Timer thread 60000 ms, or 60
					// seconds, later.
					canResend = false;
					// 倒计时
					new Timer().schedule(new ResendTask(this), 60000);
					// 验证码的弹出提示功能
					DialogUtil.showDialog(activity, "提示", "短信验证码已下发至" + phoneText + "，请注意查收");
				} else {
					DialogUtil.showDialog(activity, "提示", retMsg);
				}
				break;
			case 0x202:// 验证短信指令
				if ("0000".equals(retCode)) {
					// 加载界面
					CardInputView view = new CardInputView(activity, container, width, selectedBank, selectedBank.getCardType(), orderNo, merchantId);
					BasePage page = view.build();
					View oldView = container.findViewById(2);
					if (oldView != null)
						container.removeView(oldView);
					container.addView(page);
					// The card input page becomes current without a stack push, unlike the
					// transitions into this page and into the agreement.
					activity.setCurrentPage(page);
				} else {
					// A rejected code clears the code field so the user can type a new one.
					codeEdit.setText("");
					DialogUtil.showDialog(activity, "提示", retMsg);
				}
				break;
			}
		}
	}

	/**
	 * 移除等待对话框
	 * 
	 * @see com.dallanex.creditcard.android.PageListener#onRequestFailed()
	 */
	@Override
	public final void onRequestFailed() {
		// On failure only the dialog is closed; the input fields and resend flag keep their
		// values.
		smsSender.dismissProgress();
	}
}
