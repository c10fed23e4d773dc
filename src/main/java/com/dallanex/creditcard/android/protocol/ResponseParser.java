/*
 * Turns one JSON answer text into a new map from key to value, building BankEntry and BankCard
 * objects for bankLists; toBindResult then picks retCode and retMsg out of such a map.
 */
package com.dallanex.creditcard.android.protocol;

import com.dallanex.creditcard.android.model.BankCard;
import com.dallanex.creditcard.android.model.BankEntry;
import com.dallanex.creditcard.android.model.result.BindResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the server's JSON answers: every key as text, but bankLists as a list of BankEntry, each
 * with its cards as BankCard.
 */
public final class ResponseParser {

	/** An answer that is not JSON gives an empty map, so no retCode. */
	public static Map parse(String json) {
		Map map = new HashMap();
		try {
			JSONObject answer = new JSONObject(json);
			for (Iterator keys = answer.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				// The catch sits outside the loop, so a failure here, such as bankLists not being
				// an array or a tab lacking cards, ends parsing and returns only the keys read
				// before it.
				if ("bankLists".equals(key)) {
					map.put(key, toBankEntries(answer.getJSONArray(key)));
				} else if (!answer.isNull(key)) {
					map.put(key, answer.getString(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	private static ArrayList toBankEntries(JSONArray tabs) throws JSONException {
		ArrayList entries = new ArrayList();
		for (int i = 0; i < tabs.length(); i++) {
			JSONObject tab = tabs.getJSONObject(i);
			ArrayList cards = new ArrayList();
			JSONArray banks = tab.getJSONArray("cards");
			for (int j = 0; j < banks.length(); j++) {
				JSONObject bank = banks.getJSONObject(j);
				// optString turns a missing bank field into an empty text instead of failing.
				cards.add(new BankCard(bank.optString("name"), bank.optString("code"), bank.optString("bankId"), bank.optString("fieldCodes"), bank.optString("cardType")));
			}
			entries.add(new BankEntry(tab.optString("name"), tab.optString("bankName"), tab.optString("cardType"), tab.optString("payType"), tab.optString("orderNo"), tab.optString("orderTime"), cards));
		}
		return entries;
	}

	public static BindResult toBindResult(Map map) {
		return new BindResult((String) map.get("retCode"), (String) map.get("retMsg"));
	}
}
