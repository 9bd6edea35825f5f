/*
 * Reply carrying one url string inside an eagerly created Result, so getResult is non-null unless
 * setResult is given null.
 */
package com.selnoren.taxi.driver.response.barcode;

import com.selnoren.taxi.response.ResponseBean;

public class BarcodeResponse extends ResponseBean {
	private Result result = new Result();

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	/**
	 * An inner class, so each instance belongs to an enclosing BarcodeResponse.
	 */
	public class Result {
		private String url = null;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

}
