/*
 * Pairs a response code with a message. Success means exactly code 0, so the service's own error
 * codes (3, for instance) and IabHelper's negative codes all count as failure.
 */
package com.syvonor.dawnkeeper.Purchases;

/**
 * The outcome of a billing action: the billing service's response code (or one of IabHelper's
 * own negative codes) and a message.
 */
public class IabResult {
	private int mResponse;
	private String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() { return mResponse; }
	public String getMessage() { return mMessage; }
	public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
	public boolean isFailure() { return !isSuccess(); }
}
