package com.selnoren.taxi.driver.navi;

import com.amap.api.maps.model.LatLng;

public class PositionSmoother {
	public static final class GeoPoint {
		public double longitude;
		public double latitude;

		public GeoPoint() {
		}

		public GeoPoint(double lng, double lat) {
			this.longitude = lng;
			this.latitude = lat;
		}

		public LatLng toLatLng() {
			return new LatLng(latitude, longitude);
		}

		@Override
		public String toString() {
			return "mLat = " + latitude + ", mLng = " + longitude;
		}
	}

	/**
	 * -1 means no bearing has been seen yet. The first call adopts the given bearing as is.
	 */
	private double bearing = -1;
	private boolean firstFix = true;
	private GeoPoint lastPoint = new GeoPoint();

	/**
	 * Signed shortest difference in degrees, positive when one lies clockwise of another. E.g.
	 * (350, 10) gives -20 and (10, 350) gives 20.
	 */
	public static double angleDiff(double one, double another) {
		double diff = one - another;
		if (diff > 180) {
			diff -= 360;
		} else if (diff < -180) {
			diff += 360;
		}
		return diff;
	}

	public double smoothBearing(double bearing, double speed) {
		// 上一次的方位没有启动过。
		if (this.bearing == -1) {
			this.bearing = bearing;
		} else {
			// 如果速度小于等于3，沿用上一次的方位
			if (speed <= 3) {
				bearing = this.bearing;
			} else {
				double diff = angleDiff(this.bearing, bearing);
				double absDiff = Math.abs(diff);
				// Turns larger than 20 degrees are followed by only a quarter of the difference.
				// E.g. stored 90 and new 130 give a diff of -40, so the result is 100. Smaller
				// turns are taken as given.
				if (absDiff > 20) {
					bearing = (this.bearing - diff / 4 + 360) % 360;
				}
			}
			this.bearing = bearing;
		}
		return bearing;
	}

	public GeoPoint getLastPoint() {
		return this.lastPoint;
	}

	/**
	 * Speed is in m/s. At or below 1 km/h the stored point is kept and also written back into pos,
	 * so the caller's object changes.
	 */
	public void updatePosition(GeoPoint pos, double speed) {
		if (firstFix) {
			lastPoint.latitude = pos.latitude;
			lastPoint.longitude = pos.longitude;
			firstFix = false;
		} else {
			// 如果不超过1公里每小时, 不更新坐标
			if ((3.6 * speed) > 1) {
				lastPoint.latitude = pos.latitude;
				lastPoint.longitude = pos.longitude;
			} else {
				pos.latitude = lastPoint.latitude;
				pos.longitude = lastPoint.longitude;
			}
		}
		lastPoint.latitude = pos.latitude;
		lastPoint.longitude = pos.longitude;
	}
}
