/*
 * Reply whose payload is a VerifyInfo, held in result and null until setResult is called.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.driver.domain.VerifyInfo;
import com.selnoren.taxi.response.ResponseBean;

public class ProxyResponse extends ResponseBean {

	private VerifyInfo result;

	public VerifyInfo getResult() {
		return result;
	}

	public void setResult(VerifyInfo result) {
		this.result = result;
	}

}
