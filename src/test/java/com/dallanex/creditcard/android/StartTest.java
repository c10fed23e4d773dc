/*
 * Checks how the payment starts from the init query, funcCode 101004. The cases are no server, a
 * failed answer, and an answer with no remembered card or with one of a bank that has no tab. A
 * full answer opens the card page, and its values are sent again on the next start.
 */
package com.dallanex.creditcard.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;


/** The start: the loading view, the init query and what its answer opens. */
public class StartTest extends PaymentTestBase {

	@Test
	public void withoutServerTheNetworkErrorEndsThePayment() {
		launch(() -> true);
		assertTrue(texts(screen()).contains("正在进入安全支付环境"));
		// Without a server the query fails, and pressing the network error dialog ends the
		// payment.
		pressDialog("网络异常，请重试");
		assertFinishedWith("1002");
	}

	@Test
	public void initAnswerOpensTheFrameAndIsRememberedForTheNextQuery() throws Exception {
		startServer(DATA);
		launch(() -> activity.getCurrentPage() != null);
		assertTrue(activity.getCurrentPage() instanceof CardPaymentPage);
		assertNotNull(screen().findViewById(1));
		assertNotNull(screen().findViewById(3));
		assertTrue(texts(screen()).contains("使用您尾号为"));
		assertTrue(texts(screen()).contains("**** **** **** 5678"));
		assertEquals("0000", activity.cardInfo.getRetCode());

		// The next start sends the terminal id and versions that the answer gave.
		controller.destroy();
		launch(() -> activity.getCurrentPage() != null);
		JSONObject query = new JSONObject(server.lastRequest.get("reqData"));
		assertEquals("101004", server.lastRequest.get("funcCode"));
		assertEquals("T202612120001", query.getString("terminalId"));
		assertEquals("2", query.getString("umpVersion"));
		assertEquals("3", query.getString("upopVersion"));
	}

	@Test
	public void withoutRememberedCardBankSelectionShows() throws Exception {
		// With the cardId key renamed, the answer holds no remembered card, so bank selection
		// opens.
		startServer(data("\"cardId\"", "\"otherId\""));
		launch(() -> activity.getCurrentPage() != null);
		assertTrue(activity.getCurrentPage() instanceof BankSelectPage);
		assertTrue(texts(screen()).contains("银行选择"));
	}

	@Test
	public void rememberedCardOfNoTabShowsBankSelection() throws Exception {
		// The remembered card's bank id 9999 matches no bank tab, so bank selection opens instead
		// of the card page.
		startServer(data("\"binBankId\": \"0308\"", "\"binBankId\": \"9999\""));
		launch(() -> activity.getCurrentPage() != null);
		assertTrue(activity.getCurrentPage() instanceof BankSelectPage);
	}

	@Test
	public void failedInitEndsThePayment() throws Exception {
		startServer(data("\"retCode\": \"0000\"", "\"retCode\": \"9001\""));
		// A failed init opens no page, so launch waits for the dialog instead.
		launch(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		pressDialog("很抱歉，初始化失败，请重试");
		assertFinishedWith("1002");
	}
}
