/*
 * List item handler that returns the chosen city. Only type 3 rows, which the handler assigns to
 * cities, set RESULT_OK with the city name as "name" and finish the activity. Taps on type 1
 * province rows are ignored.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnoren.taxi.driver.adapter.CityAdapter;

class RegOtherCityItemClickListener implements AdapterView.OnItemClickListener {
    private final RegOtherCityActivity activity;

    RegOtherCityItemClickListener(RegOtherCityActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        CityAdapter.CityInfo city = (CityAdapter.CityInfo)activity.adapter.getItem(position);
        if(city.getType() == 3) {
            Intent data = new Intent();
            data.putExtra("name", city.getName());
            activity.setResult(android.app.Activity.RESULT_OK, data);

            activity.finish();
        }
    }
}
