/*
 * Holds a reply describing a service station: a nested result with the station's id and name
 * strings. Result is an inner class, so its instances are tied to an enclosing response, and the
 * outer result starts null.
 */
package com.selnoren.taxi.driver.response.setting;

import com.selnoren.taxi.response.ResponseBean;

/**
 * 服务站返回
 */
public class ServiceStationResponse extends ResponseBean {

	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}


	public class Result {

		private String stationId;
		private String stationName;

		public String getStationId() {
			return stationId;
		}

		public String getStationName() {
			return stationName;
		}

		public void setStationId(String stationId) {
			this.stationId = stationId;
		}

		public void setStationName(String stationName) {
			this.stationName = stationName;
		}
	}

}
