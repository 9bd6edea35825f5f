/*
 * Returns a place picked in the quick search view to the caller of SetCarpoolingAddressActivity.
 * It puts title, coordinates and POI id in an Intent, sets result code 2 and finishes with a right
 * slide-out animation.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;

import com.amap.api.services.core.PoiItem;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.view.QuickSearchView;

class PoiSelectListener implements QuickSearchView.QuickSearchListener {
	final SetCarpoolingAddressActivity activity;

	PoiSelectListener(SetCarpoolingAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPoiSelected(PoiItem poiItem) {
		Intent intent = new Intent();
		intent.putExtra("title", poiItem.getTitle());
		// Latitude and longitude are sent as strings, so the receiver must read them with
		// getStringExtra and parse them.
		intent.putExtra("lat", "" + poiItem.getLatLonPoint().getLatitude());
		intent.putExtra("lng", "" + poiItem.getLatLonPoint().getLongitude());
		intent.putExtra("poiid", poiItem.getPoiId());
		this.activity.setResult(2, intent);
		this.activity.finish();
		this.activity.overridePendingTransition(R.anim.fragment_no_anim,
				R.anim.fragment_custom_right_out);
	}
}
