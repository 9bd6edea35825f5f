/*
 * Timer task that scans the user's unnotified records with nonzero type. For each starting within
 * 30 minutes of now, it measures the great-circle distance from the current location to the
 * record's point and reports distances under 300 through DriverApi.
 */
package com.selnoren.taxi.driver;

import android.database.Cursor;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.util.GeoUtil2;
import com.selnoren.taxi.util.Logger;

import java.util.TimerTask;

class OrderProximityChecker extends TimerTask {
	final App app;

	OrderProximityChecker(App app) {
		this.app = app;
	}

	@Override
	public void run() {
		String[] columns = { "order_id", "lat", "lng", "target_uid", "stime" };
		String where = "user_id=\"" + App.getInstance().getSession().getUserId() + "\" and type" + "<>0 and hasnotify=0";
		Cursor cursor = RecordsDao.queryRecords(App.getInstance(), columns, where, null, null);

		if (null != cursor) {
			if (cursor.moveToFirst()) {
				do {
					long startTime = cursor.getLong(cursor.getColumnIndex("stime"));
					Logger.debug("check use time:" + startTime);
					// 30 * 60 * 1000 is 1,800,000 ms; abs makes the window two-sided, so a start
					// 20 minutes ago or 20 minutes ahead both pass.
					if (Math.abs(startTime - System.currentTimeMillis()) < 30 * 60 * 1000) {
						double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
						double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
						AMapLocation loc = App.getInstance().getLocation();
						// With no location fix the record is skipped on this run and checked again
						// on the next.
						if (null != loc) {
							double distance = GeoUtil2.greatCircleDistance(lng, lat, loc.getLongitude(), loc.getLatitude());
							if (distance < 300) {
								String driverId = App.getInstance().getSession().getUserId();
								String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
								DriverApi.getInstance().sendOrderDistance(driverId, orderId, distance, app.serverMessageHandler);
							}
						}
					}
				} while (cursor.moveToNext());
			}

			cursor.close();
		}

	}
}
