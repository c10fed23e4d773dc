/*
 * Drives the remembered-card payment page against a local test server, then checks the screen, the
 * activity and the server's last request. openCardPayment starts that server with DATA and
 * launches, so the page comes from the init answer. fill then enters every field the way a user
 * would, through touches and the on-screen keyboard. The tests cover paying, refused input,
 * changing card, the help pages with back, and rotation.
 */
package com.dallanex.creditcard.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Paying with the remembered card, the help pages, back and rotation. */
public class RememberedCardTest extends PaymentTestBase {

	CardPaymentPage openCardPayment() throws Exception {
		startServer(DATA);
		// launch waits until the init answer has opened a page; a start that opens another page
		// type fails at the cast with a ClassCastException.
		launch(() -> activity.getCurrentPage() != null);
		return (CardPaymentPage) activity.getCurrentPage();
	}

	static void fill(CardPaymentPage page) {
		page.nameInput.setText("张三");
		pickExpiry(page.expiryView, 2031, 3);
		// The CVV, ID tail and password are typed through the keyboard rather than set as text.
		touchUp(page.cvvInput);
		typeOnKeyboard("123");
		touchUp(page.idTailInput);
		typeOnKeyboard("31002X");
		touchUp(page.passwordInput);
		typeOnKeyboard("123456");
	}

	@Test
	public void rememberedCardPaysAndRetryShowsTheFrameAgain() throws Exception {
		CardPaymentPage page = openCardPayment();
		assertTrue(texts(screen()).containsAll(Arrays.asList("招商银行信用卡", "身份证号的后六位:", "安全码（CVVC/CVV2/CVN2）:", "密码:", "有效期：", "姓名:")));
		fill(page);
		click("确认支付");
		// Paying goes over the network, so the test waits for the result page instead of checking
		// at once.
		waitFor(() -> activity.getCurrentPage() instanceof PayResultView);
		// The server answers funcCode 102001 as unpaid unless setPays(true) was called, so the
		// failure message is expected here.
		assertTrue(texts(screen()).contains("很抱歉，订单支付失败！"));
		// lastRequest is the pay request's form; its reqData field carries the payment as JSON.
		JSONObject payment = new JSONObject(server.lastRequest.get("reqData"));
		assertEquals("6225880212345678", payment.getString("cardId"));
		assertEquals("0308", payment.getString("bankId"));
		assertEquals("5678", payment.getString("cardLastFour"));
		// pickExpiry's 2031 and 3 are sent as month then the last two year digits: 03 and 31 give
		// 0331.
		assertEquals("0331", payment.getString("validDate"));
		assertEquals("31002X", payment.getString("idTail"));
		assertEquals("123456", payment.getString("password"));

		click("重新支付");
		assertTrue(activity.getCurrentPage() instanceof CardPaymentPage);
		// Retrying builds a new CardPaymentPage rather than reusing the old one, and leaves the
		// page stack empty.
		assertNotSame(page, activity.getCurrentPage());
		assertTrue(DallanexActivity.pageStack.isEmpty());
	}

	/** Each wrong or empty field, in the order they are checked, gives its message. */
	@Test
	public void wrongFieldsGiveTheirMessagesAndSendNothing() throws Exception {
		CardPaymentPage page = openCardPayment();
		fill(page);
		// Each step breaks one field while the earlier ones are valid again, so each message
		// proves the checking order: name, expiry, CVV, ID tail, password.
		page.nameInput.setText("");
		assertSubmitRefused("请输入姓名");
		page.nameInput.setText("张三");
		page.expiryView.setText("");
		assertSubmitRefused("请选择有效期");
		page.expiryView.setText("31/03");
		// The CVV is judged from the view's tag, not its text; after the refusal the text is
		// empty.
		page.cvvInput.setTag("12");
		assertSubmitRefused("请输入正确的信用卡安全码");
		assertEquals("", page.cvvInput.getText().toString());
		page.cvvInput.setTag("123");
		// fill's 31002X is accepted with the letter last; here the letter sits fifth.
		page.idTailInput.setText("3100Y2");
		assertSubmitRefused("请输入正确的身份证号码后六位");
		page.idTailInput.setText("310021");
		page.passwordInput.setText("12345");
		assertSubmitRefused("请输入正确的密码");
		// The last request is still the init query, so no refused submit sent a payment.
		assertEquals("101004", server.lastRequest.get("funcCode"));
	}

	@Test
	public void changeCardOpensBankSelection() throws Exception {
		openCardPayment();
		click("换张卡>");
		assertTrue(activity.getCurrentPage() instanceof BankSelectPage);
		assertTrue(texts(screen()).contains("银行选择"));
	}

	@Test
	public void helpPagesAndBackReturnThroughTheStack() throws Exception {
		CardPaymentPage page = openCardPayment();
		click("如何查看各项信息?");
		assertTrue(activity.getCurrentPage() instanceof AgreementView);
		assertTrue(texts(screen()).contains("如何查看各项信息"));
		assertEquals(View.GONE, DallanexActivity.backView.getVisibility());
		// The hardware back key closes the help page and shows the same page instance again, with
		// backView visible.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(page, screen().findViewById(2));
		assertEquals(View.VISIBLE, DallanexActivity.backView.getVisibility());

		screen().findViewById(5).performClick();
		assertTrue(texts(screen()).contains("如何查看各项信息"));
		// backView closes a help page the same way the back key does.
		DallanexActivity.backView.performClick();
		assertSame(page, activity.getCurrentPage());
		assertSame(page, screen().findViewById(2));

		// With no help page open, back ends the payment.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFinishedWith("1002");
	}

	@Test
	public void turningTheDeviceKeepsTheActivityAndChangesTheBankGrid() throws Exception {
		openCardPayment();
		click("换张卡>");
		BankSelectPage page = (BankSelectPage) activity.getCurrentPage();
		// The grid has 3 columns in portrait and 4 in landscape.
		assertEquals(3, page.bankGrid.getNumColumns());
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		// The same activity survives the configuration change; it is not recreated.
		assertSame(activity, controller.get());
		// The column change may come after configurationChange returns, so the test waits for it.
		waitFor(() -> page.bankGrid.getNumColumns() == 4);
	}

	@Test
	public void turningTheDeviceMovesTheLoadingView() {
		// No server is started; the condition lets launch return while the loading view shows.
		launch(() -> true);
		View logo = screen().findViewById(2310948);
		int portraitTop = ((RelativeLayout.LayoutParams) logo.getLayoutParams()).topMargin;
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertSame(activity, controller.get());
		assertNotEquals(portraitTop, ((RelativeLayout.LayoutParams) logo.getLayoutParams()).topMargin);
		// The background drawable is resolved by name through ResourceLookup and compared by
		// resource id.
		assertEquals(ResourceLookup.getResId(activity, "drawable", "ump_background_loading_landscape"),
				shadowOf(((View) logo.getParent()).getBackground()).getCreatedFromResId());
	}
}
