/*
 * Runs a new-card payment end to end under Robolectric, against a local payment server that each
 * test starts through openBankSelection and the base class stops afterwards. openBankSelection
 * waits for the first page, openCardDetails goes on through a bank tap and the SMS check to the
 * card form, and fillCardDetails fills that form. Tests compare server.lastRequest by identity to
 * prove that no new request went out.
 */
package com.dallanex.creditcard.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Paying with a new card: bank selection, the SMS check, the card details and the result. */
public class NewCardPaymentTest extends PaymentTestBase {
	/**
	 * Eleven digits; the SMS test drops one to draw the eleven-digit toast.
	 */
	static final String PHONE = "13800138000";

	/**
	 * Every quoted cardId in the data becomes otherId, so the init answer names no cardId.
	 */
	BankSelectPage openBankSelection() throws Exception {
		startServer(data("\"cardId\"", "\"otherId\""));
		launch(() -> activity.getCurrentPage() != null);
		return (BankSelectPage) activity.getCurrentPage();
	}

	/** Taps the bank logo at that place of the grid. */
	static void tapLogo(BankSelectPage page, int position) {
		// getView builds a fresh logo view outside the grid, so the click runs the adapter's
		// listener with no layout or touch.
		page.bankLogoAdapter.getView(position, null, page.bankGrid).performClick();
	}

	SmsVerifyPage shownSmsPage() {
		return (SmsVerifyPage) screen().findViewById(2);
	}

	/** From the start through the SMS check of the first quick-pay bank (招商银行, 01,02,03,04,06,07). */
	CardInputView openCardDetails() throws Exception {
		// Each step waits for the one before: the code is read from the server only after the
		// sent-code dialog is confirmed, and the form is returned only once the current page is a
		// CardInputView.
		tapLogo(openBankSelection(), 0);
		SmsVerifyPage sms = shownSmsPage();
		sms.phoneEdit.setText(PHONE);
		click("获取短信验证码");
		pressDialog("短信验证码已下发至" + PHONE + "，请注意查收");
		sms.codeEdit.setText(server.smsCode(PHONE));
		click("验证");
		waitFor(() -> activity.getCurrentPage() instanceof CardInputView);
		return (CardInputView) activity.getCurrentPage();
	}

	/** Fills every field right, the card number through the BIN query. */
	void fillCardDetails(CardInputView page) {
		page.bankCardNoEdit.setText("6225880212345678");
		// Focus goes into and then out of the number field, which the test relies on to start the
		// BIN check; cardBinValid turns true only after its answer has come.
		page.bankCardNoEdit.requestFocus();
		page.nameEdit.requestFocus();
		waitFor(() -> page.cardBinValid);
		pickExpiry(page.expiryEdit, 2031, 3);
		touchUp(page.cvvEdit);
		typeOnKeyboard("123");
		page.nameEdit.setText("张三");
		touchUp(page.idCardEdit);
		typeOnKeyboard("11010519491231002X");
		touchUp(page.passwordEdit);
		typeOnKeyboard("123456");
	}

	/** The list of the other banks' popup. */
	static ListView letterList() {
		// Takes the latest popup window, so a popup shown after the list, such as a secure
		// keyboard, would be read instead; the list is its content's first child.
		return (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
	}

	static String itemText(ListView list, int position) {
		return ((TextView) ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0)).getText().toString();
	}

	@Test
	public void bankSelectionShowsTabsLogosAndOtherBanks() throws Exception {
		BankSelectPage page = openBankSelection();
		assertTrue(texts(screen()).contains("示例商城"));
		TabButton creditTab = (TabButton) find(screen(), "信用卡");
		TabButton debitTab = (TabButton) find(screen(), "储蓄卡");
		assertTrue(creditTab.isSelected());
		assertFalse(debitTab.isSelected());
		assertEquals(4, page.bankGrid.getAdapter().getCount());
		click("其他地方银行");
		assertEquals(1, letterList().getAdapter().getCount());
		assertEquals("北京农商银行", itemText(letterList(), 0));

		debitTab.performClick();
		assertTrue(debitTab.isSelected());
		assertFalse(creditTab.isSelected());
		assertEquals(2, page.bankGrid.getAdapter().getCount());
		page.otherBankButton.performClick();
		assertEquals(2, letterList().getAdapter().getCount());
		assertEquals("宁波银行", itemText(letterList(), 1));
	}

	@Test
	public void agreementTextOpensTheAgreementAndBackReturns() throws Exception {
		BankSelectPage page = openBankSelection();
		click("同意《U付收银台服务协议》并开通快捷支付，开通快捷支付后，下次支付无需填写银行卡号。");
		assertTrue(activity.getCurrentPage() instanceof AgreementView);
		assertTrue(texts(screen()).contains("U付收银台服务协议"));
		assertEquals(View.GONE, DallanexActivity.footerView.getVisibility());
		// assertSame checks identity: back must restore the earlier bank page object, not a
		// rebuilt one, both as current page and on screen.
		DallanexActivity.backView.performClick();
		assertSame(page, activity.getCurrentPage());
		assertSame(page, screen().findViewById(2));
		assertEquals(View.VISIBLE, DallanexActivity.footerView.getVisibility());
	}

	@Test
	public void choosingABankOpensTheSmsPageOnlyWithTheAgreement() throws Exception {
		BankSelectPage page = openBankSelection();
		// With the box unchecked the tap is refused by toast and the bank page stays; checked
		// again, the same logo opens the SMS page.
		page.agreementCheckBox.setChecked(false);
		tapLogo(page, 1);
		assertEquals("请阅读并同意《U付收银台服务协议》", ShadowToast.getTextOfLatestToast());
		assertSame(page, screen().findViewById(2));

		page.agreementCheckBox.setChecked(true);
		tapLogo(page, 1);
		assertTrue(texts(screen()).contains("验证手机号码"));
		assertEquals("工商银行", page.selectedBank.getName());
	}

	@Test
	public void choosingABankInTheLetterListOpensTheSmsPage() throws Exception {
		BankSelectPage page = openBankSelection();
		click("其他地方银行");
		ListView list = letterList();
		// performItemClick calls the list's item listener directly with position 0, picking the
		// list's first bank without any touch.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("北京农商银行", page.selectedBank.getName());
		assertTrue(shownSmsPage() instanceof SmsVerifyPage);
	}

	@Test
	public void smsCheckChecksThePhoneHoldsResendsAndVerifiesTheCode() throws Exception {
		tapLogo(openBankSelection(), 0);
		SmsVerifyPage sms = shownSmsPage();
		sms.phoneEdit.setText("1380013800");
		click("获取短信验证码");
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals(null, server.lastRequest.get("mobileId"));

		sms.phoneEdit.setText(PHONE);
		click("获取短信验证码");
		pressDialog("短信验证码已下发至" + PHONE + "，请注意查收");
		String code = server.smsCode(PHONE);
		Map<String, String> sent = server.lastRequest;
		// A second tap within the resend hold must send nothing: the sleep and a looper pass let
		// any request arrive, yet lastRequest must stay the same map.
		click("获取短信验证码");
		Thread.sleep(300);
		waitFor(() -> true);
		assertSame(sent, server.lastRequest);

		// Picks a code sure to be wrong: 1111 when the real code is 0000, else 0000.
		sms.codeEdit.setText("0000".equals(code) ? "1111" : "0000");
		click("验证");
		pressDialog("短信验证码错误，请重新输入");
		assertEquals("", sms.codeEdit.getText().toString());
		assertFalse(activity.getCurrentPage() instanceof CardInputView);

		// The trailing 9 must be cut by the field's length limit, leaving exactly the code.
		sms.codeEdit.setText(code + "9");
		assertEquals(code, sms.codeEdit.getText().toString());
		click("验证");
		waitFor(() -> activity.getCurrentPage() instanceof CardInputView);
		assertEquals(PHONE, activity.mobileNo);
	}

	int icon() {
		// The resource id the view's background was created from, read through its Robolectric
		// shadow; a missing view throws NullPointerException here.
		return shadowOf(screen().findViewById(196610).getBackground()).getCreatedFromResId();
	}

	void leaveCardNumber(CardInputView page, String iconName) {
		// Focusing the number field first makes the move to the name field a real focus change;
		// the wait ends only on the named icon, so successive calls each wait for a new answer.
		page.bankCardNoEdit.requestFocus();
		page.nameEdit.requestFocus();
		// The icon shows once the answer has come; before, it is hidden.
		waitFor(() -> screen().findViewById(196610).isShown() && icon() == ResourceLookup.getResId(activity, "drawable", iconName));
	}

	@Test
	public void cardDetailsShowTheBanksFieldsAndTakeTheirInput() throws Exception {
		CardInputView page = openCardDetails();
		for (String label : new String[] { "安全码（CVVC/CVV2/CVN2）:", "有效期：", "姓名:", "身份证号码:", "密码:" }) {
			assertTrue(label, texts(screen()).contains(label));
		}
		page.bankCardNoEdit.setText("6225880212345678");
		// Digits are grouped in fours as set: 6225880212345678 shows as 6225 8802 1234 5678.
		assertEquals("6225 8802 1234 5678", page.bankCardNoEdit.getText().toString());
		leaveCardNumber(page, "ump_icon_right");
		assertTrue(page.cardBinValid);

		touchUp(page.cvvEdit);
		typeOnKeyboard("12");
		assertEquals("12", page.cvvEdit.getTag());
		typeOnKeyboard("3");
		assertEquals("123", page.cvvEdit.getText().toString());
		// After the third digit the page no longer holds a keyboard; a direct setText of 12345 is
		// cut to three characters, so the field caps its length.
		assertEquals(null, page.secureKeyboard);
		page.cvvEdit.setText("12345");
		assertEquals("123", page.cvvEdit.getText().toString());

		touchUp(page.passwordEdit);
		typeOnKeyboard("123456");
		assertEquals("123456", page.passwordEdit.getTag());
		assertEquals(null, page.secureKeyboard);

		page.idCardEdit.setText("11010519491231002X99");
		assertEquals("11010519491231002X", page.idCardEdit.getText().toString());

		pickExpiry(page.expiryEdit, 2031, 3);
		assertEquals("31/03", page.expiryEdit.getText().toString());
	}

	@Test
	public void binQueryMarksOtherBanksAndCardTypes() throws Exception {
		CardInputView page = openCardDetails();
		page.bankCardNoEdit.setText("6222020212345678");
		// leaveCardNumber checks the same number again after each change of the server's binBankId
		// or binCardType.
		server.binBankId = "0102";
		leaveCardNumber(page, "ump_icon_help_11");
		assertTrue(page.cardBinValid);
		server.binBankId = "1414";
		leaveCardNumber(page, "ump_icon_wrong");
		assertFalse(page.cardBinValid);
		server.binBankId = "0308";
		server.binCardType = "2";
		leaveCardNumber(page, "ump_icon_right");
		server.binCardType = "0";
		leaveCardNumber(page, "ump_icon_wrong");
		assertFalse(page.cardBinValid);
	}

	/** Each wrong or empty field, in the order they are checked, gives its message. */
	@Test
	public void wrongFieldsGiveTheirMessagesAndSendNothing() throws Exception {
		CardInputView page = openCardDetails();
		fillCardDetails(page);
		// Kept so the end can prove by identity that no refusal sent a request.
		Map<String, String> sent = server.lastRequest;
		// Fields are checked in order and only the first failure's toast shows, so each step puts
		// the previous field right before breaking the next.
		page.bankCardNoEdit.setText("62258802123456");
		assertSubmitRefused("请输入正确的银行卡号");
		page.bankCardNoEdit.setText("6225880212345678");
		page.expiryEdit.setText("");
		assertSubmitRefused("请选择有效期");
		page.expiryEdit.setText("31/13");
		assertSubmitRefused("请选择正确的有效期");
		page.expiryEdit.setText("31/03");
		// The CVV is read from its tag, not its text; a refused tag also empties the text.
		page.cvvEdit.setTag("1a3");
		assertSubmitRefused("请输入正确的信用卡安全码");
		assertEquals("", page.cvvEdit.getText().toString());
		page.cvvEdit.setTag("123");
		page.nameEdit.setText("");
		assertSubmitRefused("请输入姓名");
		page.nameEdit.setText("张三");
		page.idCardEdit.setText("1101051949123100");
		assertSubmitRefused("请输入正确的身份证号码");
		// Fifteen characters pass where sixteen were refused, so this step reaches the password
		// check, where a five-digit tag is refused.
		page.idCardEdit.setText("110105194912310");
		page.passwordEdit.setTag("12345");
		assertSubmitRefused("请输入正确的密码");
		page.passwordEdit.setTag(null);
		assertSubmitRefused("请输入正确的密码");
		assertSame(sent, server.lastRequest);
	}

	@Test
	public void unpaidAnswerShowsTheFailurePageAndBackEndsWith1002() throws Exception {
		CardInputView page = openCardDetails();
		fillCardDetails(page);
		// Before the looper runs, so before the answer can come.
		page.submitButton.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(page.submitButton.isClickable());
		waitFor(() -> activity.getCurrentPage() instanceof PayResultView);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(texts(screen()).containsAll(java.util.Arrays.asList("很抱歉，订单支付失败！", "2001", "订单未支付：测试服务器不收款")));
		assertEquals(View.GONE, DallanexActivity.backView.getVisibility());
		// The payment goes as funcCode 102001 with its fields as JSON text under reqData, as
		// RequestBuilder lays out.
		JSONObject payment = new JSONObject(server.lastRequest.get("reqData"));
		assertEquals("102001", server.lastRequest.get("funcCode"));
		assertEquals("5678", payment.getString("cardLastFour"));
		// cardNo and password must arrive as 256-character texts, not as typed, while cvv2,
		// identityCode and mobile go as entered.
		assertEquals(256, payment.getString("cardNo").length());
		assertEquals(256, payment.getString("password").length());
		assertEquals("123", payment.getString("cvv2"));
		// The picked 31/03 goes month first as 0331.
		assertEquals("0331", payment.getString("validDate"));
		assertEquals("11010519491231002X", payment.getString("identityCode"));
		assertEquals(PHONE, payment.getString("mobile"));
		click("返回应用");
		assertFinishedWith("1002");
	}

	@Test
	public void paidAnswerShowsTheSuccessPageAndBackEndsWith0000() throws Exception {
		CardInputView page = openCardDetails();
		server.setPays(true);
		fillCardDetails(page);
		click("确认支付");
		waitFor(() -> activity.getCurrentPage() instanceof PayResultView);
		assertTrue(texts(screen()).containsAll(java.util.Arrays.asList("恭喜您，订单支付成功！", "示例商城", "199.00元")));
		click("返回应用");
		assertFinishedWith("0000");
	}

	@Test
	public void helpLinkOfTheCardDetailsOpensTheHelpPageAndBackReturns() throws Exception {
		CardInputView page = openCardDetails();
		click("如何查看各项信息?");
		assertTrue(texts(screen()).contains("如何查看各项信息"));
		// Back comes through onKeyDown with a back key event rather than backView, and must
		// restore the same card page object.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(page, screen().findViewById(2));
	}
}
