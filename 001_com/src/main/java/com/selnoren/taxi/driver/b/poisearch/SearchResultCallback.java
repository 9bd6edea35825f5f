/*
 * Links a finished GaodeIntentionTask to PoiSearchImpl. The owning searcher parses the raw result
 * text, and the resulting list, possibly null, goes to its listener if one is set.
 */
package com.selnoren.taxi.driver.b.poisearch;

import com.amap.api.services.core.PoiItem;
import com.selnoren.taxi.driver.intention.GaodeIntentionTask;

import java.util.ArrayList;

class SearchResultCallback implements GaodeIntentionTask.ResultListener {

    final PoiSearchImpl presenter;

    SearchResultCallback(PoiSearchImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(String result) {
        ArrayList<PoiItem> items = presenter.parseResult(result);
        if (presenter.resultListener != null) {
            presenter.resultListener.onPoiResults(items);
        }

    }
}
