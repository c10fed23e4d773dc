package com.dallanex.creditcard.android;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class StringEncoder {
	/** URL-encodes the text in UTF-8; null gives an empty text. */
	static String encode(String text) {
		if (text == null) {
			return "";
		}
		try {
			// Spaces become "+", and other characters become UTF-8 bytes in percent form, so "a b"
			// gives "a+b".
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
