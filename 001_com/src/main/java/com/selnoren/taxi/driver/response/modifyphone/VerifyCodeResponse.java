/*
 * Carries a verification-code reply: the response base plus a nested result with a single token
 * string. The outer result field starts null.
 */
package com.selnoren.taxi.driver.response.modifyphone;

import com.selnoren.taxi.response.ResponseBean;

/**
 * 验证码返回
 */
public class VerifyCodeResponse extends ResponseBean {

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
