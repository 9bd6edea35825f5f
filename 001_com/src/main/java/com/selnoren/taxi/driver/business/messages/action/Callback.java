/*
 * Single-method listener whose onFinish reports that some work has ended.
 */
package com.selnoren.taxi.driver.business.messages.action;

public interface Callback {

	public void onFinish();
}
