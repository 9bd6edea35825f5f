/*
 * Response whose result wraps a single int status; status reads 0 when unset, and Result is an
 * inner class tied to its response.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

public class OnWorkResponse extends ResponseBean {

	public class Result {
		private int status;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

	}

	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
	

}
