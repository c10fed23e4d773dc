/*
 * Collects the payment request's fields in a map, where each setter stores its value under one
 * fixed key, and toString writes the map as a JSON object. A key that is never set is left out of
 * the JSON.
 */
package com.dallanex.creditcard.android;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** The payment request; toString() is the JSON of what was set. */
final class PayRequest {
	/**
	 * Holds each key once, in the order it was first set; setting a key again replaces its value
	 * without moving it.
	 */
	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	void setTradeNo(String value) { fields.put("tradeNo", value); }
	void setOrderNo(String value) { fields.put("orderNo", value); }
	void setSessionId(String value) { fields.put("sessionId", value); }
	void setPayType(String value) { fields.put("payType", value); }
	void setCardType(String value) { fields.put("cardType", value); }
	void setBankId(String value) { fields.put("bankId", value); }
	void setCardId(String value) { fields.put("cardId", value); }
	void setBindId(String value) { fields.put("bindId", value); }
	void setCardNo(String value) { fields.put("cardNo", value); }
	void setCardLastFour(String value) { fields.put("cardLastFour", value); }
	void setMobile(String value) { fields.put("mobile", value); }
	void setMobileId(String value) { fields.put("mobileId", value); }
	void setCardHolder(String value) { fields.put("cardHolder", value); }
	void setValidDate(String value) { fields.put("validDate", value); }
	void setCvv2(String value) { fields.put("cvv2", value); }
	void setIdentityType(String value) { fields.put("identityType", value); }
	void setIdentityCode(String value) { fields.put("identityCode", value); }
	void setIdTail(String value) { fields.put("idTail", value); }
	void setPassword(String value) { fields.put("password", value); }

	@Override
	public String toString() {
		// A new JSONObject is built on every call, so the text always reflects the setters called
		// so far.
		return new JSONObject(fields).toString();
	}
}
