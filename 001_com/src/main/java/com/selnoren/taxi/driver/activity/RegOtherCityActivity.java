/*
 * Shows a list of all cities that can be searched, on the same register_city_other layout as the
 * company screen. loadCities asks DriverApi for every city, and otherCityHandler receives the
 * reply. Two text watchers on the search box react to typing, an item listener handles taps, and
 * the clear button empties the search text. The caller, RegCityActivity, reads a "name" extra from
 * this screen's OK result.
 */
package com.selnoren.taxi.driver.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.CityAdapter;
import com.selnoren.taxi.util.DensityUtil;

import java.util.List;

public class RegOtherCityActivity extends RegBaseActivity implements View.OnClickListener {

    ListView cityList;
    CityAdapter adapter;

    List<CityAdapter.CityInfo> cities;

    Handler otherCityHandler = new RegOtherCityHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_city_other);

        // Keeps the soft keyboard hidden on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initTitlebar();

        cityList = (ListView)this.findViewById(android.R.id.list);
        searchInput = (TextView) this.findViewById(R.id.search);
        clearButton = (ImageView) this.findViewById(R.id.clear);

        // The leading "0" is a placeholder replaced by an icon span over range [0,1), followed by
        // the localized search prompt.
        SpannableString hint = new SpannableString("0  " + getString(R.string.reg_city_serach));
        hint.setSpan(new RegOtherCityIconSpan(this, 1), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        searchInput.setHint(hint);

        // Must run before bindListeners and loadCities, because setEmptyViewShown dereferences
        // emptyView.
        addEmptyView();

        bindListeners();

        // Cities arrive asynchronously through otherCityHandler.
        loadCities();
    }

    private TextView emptyView;

    /**
     * Collapses the height to 0 when hidden, as well as setting GONE, so the footer row leaves no
     * gap in the list.
     */
    public void setEmptyViewShown(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) emptyView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            emptyView.setLayoutParams(layoutParams);
        } else {
            emptyView.setVisibility(View.GONE);
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) emptyView.getLayoutParams();
            layoutParams.height = 0;
            emptyView.setLayoutParams(layoutParams);
        }
    }

    public void addEmptyView() {

        emptyView = new TextView(this);
        emptyView.setBackgroundColor(Color.WHITE);
        // The message goes in as the hint, which shows because the view's text stays empty.
        SpannableString hint = new SpannableString("0  " + getString(R.string.serach_empty));
        hint.setSpan(new RegOtherCityIconSpanTwo(this,0), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        emptyView.setHint(hint);
        int padding = DensityUtil.dpToPx(this, 15.0F);
        emptyView.setPadding(padding, padding, padding, padding);
        emptyView.setTextColor(Color.BLACK);
        // Uses 16 dip here, while the company screen uses 20 sp.
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added as a non-selectable footer row, so item clicks never refer to it.
        cityList.addFooterView(emptyView, null, false);
    }

    private TextView searchInput;
    ImageView clearButton;

    public void bindListeners() {
        // Both watchers on searchInput run on each text change.
        searchInput.addTextChangedListener(new CitySearchWatcher(this));
        cityList.setOnItemClickListener(new RegOtherCityItemClickListener(this));
        searchInput.addTextChangedListener(new CityClearWatcher(this));
        clearButton.setOnClickListener(this);
    }

    /**
     * Returns at once; the city data reaches the screen later through otherCityHandler.
     */
    public void loadCities() {
        DriverApi.getInstance().requestAllCities(otherCityHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                // Setting empty text fires both watchers, as typing would.
                searchInput.setText("");
                break;
            default:
                break;
        }
    }
}
