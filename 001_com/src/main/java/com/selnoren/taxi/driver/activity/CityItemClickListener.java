/*
 * Returns the chosen district to the caller as an address and city id, then finishes the activity.
 */
package com.selnoren.taxi.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.adapter.CityAdapter.CityInfo;

class CityItemClickListener implements AdapterView.OnItemClickListener {

    final RegCityActivity activity;

    CityItemClickListener(RegCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();

        // Row 0 is a header in each list RegCityHandler builds, so it is skipped; a null item also
        // leaves the activity open without a result.
        if (position > 0) {
            CityInfo item = (CityInfo) activity.adapter.getItem(activity.listView.getCheckedItemPosition());
            if (item != null) {
                App.getInstance2().setSessionParam(activity.selectedCity);
                // The address is the session parameter, a full-width comma, then the item name.
                intent.putExtra("address", App.getInstance2().getSessionParam() + "，" + item.getName());
                intent.putExtra("cityid", item.getId());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
