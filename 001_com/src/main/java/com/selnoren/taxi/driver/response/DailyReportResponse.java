/*
 * Response whose result is a Notice carrying an int count and a uri string; count reads 0 and uri
 * null when unset, and Notice is an inner class of the response.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

public class DailyReportResponse extends ResponseBean {

	public class Notice {

		private int count;

		private String uri;

		public int getCount() {
			return count;
		}

		public String getUri() {
			return uri;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setUri(String uri) {
			this.uri = uri;
		}
		
		

	}

	private Notice result;

	public Notice getResult() {
		return result;
	}

	public void setResult(Notice result) {
		this.result = result;
	}

}
