/*
 * Turns network service messages into calls on the requester's listener. What value 0 counts as a
 * failure, and what value 1 carries the payment response. Each dispatched case checks the listener
 * for null first.
 */
package com.dallanex.creditcard.android;

import android.os.Handler;
import android.os.Message;

/** Handles the responses of the network service. */
final class ResponseHandler extends Handler {

	/** The requester that owns this handler. */
	final PaymentRequester requester;
	
	ResponseHandler(PaymentRequester paymentRequester) {
		requester = paymentRequester;

	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		// Only what values 0 and 1 are handled, and any other value is ignored.
		switch (msg.what) {
		case 0:
			requester.dismissProgress();
			if (requester.listener != null) {
			    requester.listener.onRequestFailed();
			}
			break;
		case 1:
			// A what value of 1 without a PayResponse object is reported as a failure, and that
			// path does not dismiss the requester's progress dialog.
			if ((msg.obj == null) || !(msg.obj instanceof PayResponse)) {
				if (requester.listener != null) {
                    requester.listener.onRequestFailed();
                }
			} else {
			    requester.dismissProgress();
				if (requester.listener != null) {
				    // 支付应答处理
				    requester.listener.onPaymentResult((PayResponse) msg.obj);
				}
			}
			break;
		default:
			break;
		}
	}
}
