/*
 * Carries the reply to an account check: the response base plus a nested result holding one token
 * string. The result stays null until setResult supplies one.
 */
package com.selnoren.taxi.driver.response.modifyphone;

import com.selnoren.taxi.response.ResponseBean;

/**
 * 验证账户返回
 */
public class ModifyPhoneValidAccountResponse extends ResponseBean {

	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}


	public class Result {

		private String token;

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}

}
