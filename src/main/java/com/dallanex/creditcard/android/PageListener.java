package com.dallanex.creditcard.android;

/** Receives what PaymentRequester's requests bring back, through ResponseHandler. */
interface PageListener {
	/** An answer of the payment server. */
	void onPaymentResult(PayResponse response);

	/** The request could not be exchanged with the server. */
	void onRequestFailed();
}
