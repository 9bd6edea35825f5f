/*
 * Shows a single-choice list of cities during registration. onCreate takes one of two paths. If
 * the app has no current URL param or no session param, it first requests the device location.
 * Otherwise it searches cities for the session param at once and remembers that param as
 * selectedCity. Search responses come back through cityHandler, and location through
 * RegLocationListener. The view with id text2 opens RegOtherCityActivity, and a new city name
 * returned from it starts another search.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.CityAdapter;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.util.LocationManager2;

public class RegCityActivity extends RegBaseActivity implements View.OnClickListener {

    ListView listView;
    CityAdapter adapter;

    /**
     * Passed to DriverApi.searchCity on every requestCityList call, so each search response is
     * delivered to this handler.
     */
    Handler cityHandler = new RegCityHandler(this);

    /**
     * City the list was last requested for: the session param at startup, or a name returned by
     * the other-city picker.
     */
    String selectedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_city);
        initTitlebar();

        listView = (ListView) this.findViewById(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        listView.setOnItemClickListener(new CityItemClickListener(this));

        // Both params must be present to search directly; if either is null, the location is
        // fetched first.
        if (App.getInstance2().getCurrentUrlParam()==null || App.getInstance2().getSessionParam()==null) {

            requestLocation();
        } else {
            requestCityList(App.getInstance2().getSessionParam());
            selectedCity = App.getInstance2().getSessionParam();
        }


    }

    /**
     * Shows a progress dialog, then asks the registry's LocationManager2 for one location, giving
     * up after 10000 ms (10 seconds).
     */
    public void requestLocation() {
        showProgressDialog(getString(R.string.orderdetail_location_ing));
        ((LocationManager2) ManagerRegistry.getInstance().get("LocationManager"))
                .requestLocationWithTimeout(new RegLocationListener(this), 10000L);
    }


    public void requestCityList(String city) {
        this.showProgressDialog(getString(R.string.msg_city));
        DriverApi.getInstance().searchCity(city, cityHandler);
    }


    private void openOtherCityPicker() {
        Intent intent = new Intent(this, RegOtherCityActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on an OK result that carries a "name" extra; cancelled or empty results leave
        // the list as it is.
        if (resultCode == RESULT_OK && data.hasExtra("name")) {
            // update ui
            String name = data.getStringExtra("name");
            // Skips empty names and the name equal to the session param. For example, if the
            // session param is "X" and the picker returns "X", no new request is sent and
            // selectedCity is unchanged.
            if (!TextUtils.isEmpty(name) && !name.equals(App.getInstance2().getSessionParam())) {

                selectedCity = name;
                requestCityList(name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the view with id android.R.id.text2 opens the other-city picker with
            // request code 1, which onActivityResult handles.
            case android.R.id.text2:
                openOtherCityPicker();
                break;
        }
    }
}
