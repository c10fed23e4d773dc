package com.dallanex.creditcard.android.model.result;

/** The server's answer to a payment: its retCode and retMsg. */
public final class BindResult {
	private final String code;
	private final String message;

	/**
	 * Either value is null when the answer lacked that key, because toBindResult passes map.get as
	 * is.
	 */
	public BindResult(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
