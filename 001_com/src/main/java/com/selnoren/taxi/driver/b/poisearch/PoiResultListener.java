/*
 * Receives the converted place list from a search; the list may be null.
 */
package com.selnoren.taxi.driver.b.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public interface PoiResultListener {
	public void onPoiResults(ArrayList<PoiItem> results);
}
