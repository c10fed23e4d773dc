package com.dallanex.creditcard.android.protocol;

import com.dallanex.creditcard.android.QueryRequest;

import java.util.ArrayList;

/**
 * Builds the name/value pairs (String[2]) of a request; funcCode comes first, and a request
 * object or text goes as reqData.
 */
public final class RequestBuilder {

	public static ArrayList build(String funcCode, String reqData) {
		// The text goes under reqData unchanged; nothing is encoded here.
		return build(funcCode, new String[][] { { "reqData", reqData } });
	}

	public static ArrayList build(String funcCode, QueryRequest request) {
		// The query is sent as its JSON text.
		return build(funcCode, request.toString());
	}

	public static ArrayList build(String funcCode, String[][] params) {
		ArrayList pairs = new ArrayList();
		pairs.add(new String[] { "funcCode", funcCode });
		// Params follow funcCode in their given order. Each one is a name/value pair.
		for (String[] param : params) {
			pairs.add(param);
		}
		return pairs;
	}
}
