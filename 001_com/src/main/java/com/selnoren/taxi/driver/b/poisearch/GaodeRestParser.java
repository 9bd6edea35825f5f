/*
 * Turns the JSON text of a place-search REST reply into a GaodeRestResponse. parseResponse reads
 * the status, a top-level "pois" array and a nested "waypoint" → "destination" → "pois" array, and
 * sends each array through parsePoiItems. Every string read goes through one of two helpers. They
 * turn a literal "[]" value into an empty string or a default, and they absorb lookup errors by
 * printing the stack trace. Once the response object exists, any later parse failure is caught, so
 * the caller gets a partly filled response rather than an exception.
 */
package com.selnoren.taxi.driver.b.poisearch;

import android.text.TextUtils;

import com.selnoren.taxi.driver.response.poiseach.GaodeRestPoiItem;
import com.selnoren.taxi.driver.response.poiseach.GaodeRestResponse;
import com.selnoren.taxi.driver.response.poiseach.GaodeRestWaypoint;
import com.selnoren.taxi.driver.response.poiseach.GaodeRestWaypointDestination;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GaodeRestParser {

	/**
	 * Returns "" when the key is absent, when its value is the text "[]" (an empty JSON array read
	 * as a string), or when getString throws.
	 */
	private String getStringOrEmpty(JSONObject jo, String key) {
		String value = "";
		try {
			if (jo.has(key)) {
				value = jo.getString(key);
				if (value.equals("[]")) {
					value = "";
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Unlike getStringOrEmpty, there is no has() check here: a missing key throws inside the try,
	 * and the default is kept.
	 */
	private String getStringOrDefault(JSONObject jo, String key, String def) {
		String value = def;
		try {
			String _v = jo.getString(key);
			if (!_v.equals("[]"))
				value = _v;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Returns null, not an empty list, for a null or zero-length array, so callers see null as "no
	 * items". An element that is not an object throws JSONException up to parseResponse.
	 */
	private ArrayList<GaodeRestPoiItem> parsePoiItems(JSONArray pois) throws JSONException {
		ArrayList<GaodeRestPoiItem> poiItems = null;
		if (pois != null && pois.length() != 0) {
			poiItems = new ArrayList<GaodeRestPoiItem>(pois.length());
			for (int i = 0; i < pois.length(); i++) {
				JSONObject jo = pois.getJSONObject(i);
				GaodeRestPoiItem poi = new GaodeRestPoiItem();
				String id = getStringOrEmpty(jo, "id");
				String name = getStringOrEmpty(jo, "name");
				String address = getStringOrEmpty(jo, "address");
				String location = getStringOrEmpty(jo, "location");
				poi.setId(id);
				poi.setName(name);
				poi.setAddress(address);
				poi.setLocation(location);
				poiItems.add(poi);
			}
		}
		return poiItems;
	}

	/**
	 * Returns null only for null or empty input; any other input gives a response object, which
	 * may hold only the fields parsed before an error.
	 */
	public GaodeRestResponse parseResponse(String json) {
		GaodeRestResponse response = null;
		if (json != null && !json.equals("")) {

			response = new GaodeRestResponse();

			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.has("status")) {
					// A missing status keeps the default "0". A non-numeric status makes parseInt
					// throw, and the outer catch then skips pois and waypoint parsing entirely.
					String statusStr = getStringOrDefault(jsonObject, "status", "0");
					response.setStatus(Integer.parseInt(statusStr));
				}

				if (jsonObject.has("pois")) {
					JSONArray pois = jsonObject.getJSONArray("pois");
					ArrayList<GaodeRestPoiItem> poiItems = parsePoiItems(pois);
					response.setPois(poiItems);
				}

				if (jsonObject.has("waypoint")) {
					// The waypoint object is read as a string and parsed again. A "[]" value
					// becomes empty and skips the whole block.
					String waypointString = getStringOrEmpty(jsonObject, "waypoint");
					if (!TextUtils.isEmpty(waypointString)) {
						JSONObject jo = new JSONObject(waypointString);
						if (jo.has("destination")) {
							String destinationString = getStringOrEmpty(jo, "destination");

							if (!TextUtils.isEmpty(destinationString)) {
								GaodeRestWaypoint waypoint = new GaodeRestWaypoint();
								GaodeRestWaypointDestination gwd = new GaodeRestWaypointDestination();
								JSONObject destinationObject = new JSONObject(destinationString);
								if (destinationObject.has("pois")) {
									JSONArray pois = destinationObject.getJSONArray("pois");
									ArrayList<GaodeRestPoiItem> poiItems = parsePoiItems(pois);
									gwd.setPois(poiItems);
									waypoint.setDestination(gwd);
									// The waypoint is attached only when the destination has a
									// "pois" key, so getWaypoint stays null otherwise.
									response.setWaypoint(waypoint);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}
}
