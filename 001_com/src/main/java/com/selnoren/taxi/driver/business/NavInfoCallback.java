/*
 * Receives the result of a navigation-settings load, delivered on the main thread.
 */
package com.selnoren.taxi.driver.business;

import com.selnoren.taxi.response.ResponseBean;

public interface NavInfoCallback {
	
	void onNavInfoResult(ResponseBean result, Object tag);

}
