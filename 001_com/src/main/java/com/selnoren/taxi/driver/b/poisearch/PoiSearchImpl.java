/*
 * Runs keyword place searches through a GaodeIntentionTask on one session and hands the results to
 * a PoiResultListener. search cancels any running task before it starts a new one. The task
 * reports raw text to SearchResultCallback, which calls parseResult and forwards the list.
 * parseResult prefers the waypoint destination's places over the top-level list and converts them
 * to SDK PoiItem objects, dropping unusable entries.
 */
package com.selnoren.taxi.driver.b.poisearch;

import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.selnoren.taxi.driver.intention.GaodeIntentionTask;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.response.poiseach.GaodeRestPoiItem;
import com.selnoren.taxi.driver.response.poiseach.GaodeRestResponse;
import com.selnoren.taxi.util.Logger;

import java.util.ArrayList;

public class PoiSearchImpl implements PoiSearcher {

	/**
	 * Package-private so that SearchResultCallback can reach it.
	 */
	PoiResultListener resultListener;

	private GaodeRestParser parser;
	private GaodeIntentionTask currentTask;
	private GaodeIntentionTask.ResultListener searchCallback;

	protected Session2 session;

	public PoiSearchImpl(PoiResultListener listener) {
		searchCallback = new SearchResultCallback(this);
		// One session is shared by every search this instance makes; cancel closes it.
		session = ((NetworkManager2) ManagerRegistry.getInstance().get("SessionManager")).createSession();
		this.resultListener = listener;
		this.parser = new GaodeRestParser();
	}

	/**
	 * Returns null when the input is empty, the parse yields no response, the status is not 1, or
	 * no places are found. Example: status 1 with a null waypoint falls back to the top-level
	 * pois.
	 */
	ArrayList<PoiItem> parseResult(String sResult) {
		ArrayList<PoiItem> items = null;
		if (!TextUtils.isEmpty(sResult)) {

			Logger.error("result=======" + sResult);

			GaodeRestResponse response = parser.parseResponse(sResult);
			ArrayList<GaodeRestPoiItem> gpoits = null;
			if (response != null && response.getStatus() == 1) {
				if (response.getWaypoint() != null && response.getWaypoint().getDestination() != null) {
					gpoits = response.getWaypoint().getDestination().getPois();
				}
				// parsePoiItems returns null for an empty array, so an empty destination list also
				// falls back to the top-level list.
				if (gpoits == null) {
					gpoits = response.getPois();
				}
				if (gpoits != null && !gpoits.isEmpty()) {
					items = toPoiItems(gpoits);
				}
			}
		}
		return items;
	}

	/**
	 * location is "lng,lat". For example, "116.48,39.99" gives LatLonPoint(39.99, 116.48). Entries
	 * without a valid two-part location, a name or an id are skipped, so the result may be shorter
	 * than the input or empty.
	 */
	private ArrayList<PoiItem> toPoiItems(ArrayList<GaodeRestPoiItem> gpoits) {
		ArrayList<PoiItem> items = new ArrayList<PoiItem>(gpoits.size());
		for (GaodeRestPoiItem gpoi : gpoits) {
			LatLonPoint latLonPoint = null;
			try {
				String location = gpoi.getLocation();
				if (!TextUtils.isEmpty(location) && location.contains(",")) {
					String[] ll = location.split(",");
					if (ll.length == 2) {
						double lng = Double.parseDouble(ll[0]);
						double lat = Double.parseDouble(ll[1]);
						latLonPoint = new LatLonPoint(lat, lng);
					}
				}
			} catch (Exception e) {

			}
			if (latLonPoint == null || TextUtils.isEmpty(gpoi.getName()) || TextUtils.isEmpty(gpoi.getId())) {
				continue;
			}

			PoiItem poiItem = new PoiItem(gpoi.getId(), latLonPoint, gpoi.getName(), gpoi.getAddress());
			items.add(poiItem);
		}
		return items;
	}

	@Override
	public void cancel() {
		// Closes the shared session itself, not only the current task.
		session.close();
	}

	@Override
	public void search(String serachAddressCity, String key) {
		// Only one task is kept: the previous one is cancelled and dropped before the new one
		// starts.
		if (currentTask != null) {
			currentTask.cancelRequest();
			currentTask = null;
		}
		currentTask = new GaodeIntentionTask(this.session, serachAddressCity, searchCallback);
		currentTask.execute(key);
	}
}
