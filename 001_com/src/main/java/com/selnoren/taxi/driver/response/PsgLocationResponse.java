/*
 * Reply carrying a position as lat and lng doubles plus an int isover, grouped in a static nested
 * Result. Result is null until set.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

/**
 * 获取乘客位置返回
 */
public class PsgLocationResponse extends ResponseBean {
	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public static class Result {
		private double lat;
		private double lng;
		/**
		 * Kept as an int that defaults to 0, and no values are checked here.
		 */
		private int isover;

		public int getIsover() {
			return isover;
		}

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}

		public void setIsover(int isover) {
			this.isover = isover;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public void setLng(double lng) {
			this.lng = lng;
		}
	}
}
