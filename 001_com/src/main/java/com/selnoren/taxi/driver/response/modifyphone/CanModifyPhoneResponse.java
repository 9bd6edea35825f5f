/*
 * Holds a server reply on top of the shared response base. Its nested result carries an integer
 * qualify value and a text str, both plain fields with getters and setters.
 */
package com.selnoren.taxi.driver.response.modifyphone;

import com.selnoren.taxi.response.ResponseBean;

/**
 * 是否可以修改手机号码
 */
public class CanModifyPhoneResponse extends ResponseBean {

	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}


	/**
	 * Inner (non-static) class, so each instance belongs to an enclosing response object.
	 */
	public class Result {

		private int qualify;
		private String str;

		public int getQualify() {
			return qualify;
		}

		public String getStr() {
			return str;
		}

		public void setQualify(int qualify) {
			this.qualify = qualify;
		}

		public void setStr(String str) {
			this.str = str;
		}
	}

}
