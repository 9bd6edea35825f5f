/*
 * Response whose result carries one string oid, null until set; DriverCloseResult is an inner
 * class tied to its response.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

public class DriverCloseResponse extends ResponseBean{

	private DriverCloseResult result;
	
	public class DriverCloseResult{
		private String oid;

		public String getOid() {
			return oid;
		}

		public void setOid(String oid) {
			this.oid = oid;
		}
		
	}

	public DriverCloseResult getResult() {
		return result;
	}

	public void setResult(DriverCloseResult result) {
		this.result = result;
	}
	
}
