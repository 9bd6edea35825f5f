/*
 * Forwards the POI at the clicked position of the search results to QuickSearchView's
 * poiSelectListener.
 */
package com.selnoren.taxi.driver.view;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final QuickSearchView searchView;

    PoiItemClickListener(QuickSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // Without a listener or an adapter the click is ignored. The adapter item is cast to
        // PoiItem, so the adapter must hold PoiItem objects.
        if (this.searchView.poiSelectListener != null && this.searchView.resultAdapter != null) {
            this.searchView.poiSelectListener.onPoiSelected((PoiItem) this.searchView.resultAdapter.getItem(position));
        }
    }
}
