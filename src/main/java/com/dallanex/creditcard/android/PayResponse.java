package com.dallanex.creditcard.android;

/** An answer of the payment server. */
final class PayResponse {
	/** The action code that the request was sent with. */
	final int requestId;
	/** The answer text. */
	final String content;

	/**
	 * requestId lets an answer be matched to the action it answers.
	 */
	PayResponse(int requestId, String content) {
		this.requestId = requestId;
		this.content = content;
	}
}
