package com.selnoren.taxi.driver.manager.phone;

/**
 * Screen hooks for PhoneVerifyManager.
 */
public interface PhoneVerifyCallback {

	/**
	 * A request has been answered, whatever the answer.
	 */
	void onRequestFinished();

	/**
	 * The server refused a request; msg is the text to show.
	 * @param msg
	 */
	void onRequestFailed(String msg);

	/**
	 * The SMS code has been sent; mockCode is the code the server passed back, if any.
	 * @param mockCode
	 */
	void onVerifyCodeSent(String mockCode);

}
