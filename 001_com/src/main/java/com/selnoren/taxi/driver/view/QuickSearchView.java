package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.selnoren.taxi.driver.b.poisearch.PoiResultListener;
import com.selnoren.taxi.driver.b.poisearch.PoiSearchImpl;
import com.selnoren.taxi.driver.b.poisearch.PoiSearcher;

import java.util.ArrayList;

/**
 * Address search box: every change of the text searches the POIs of the city, the results are
 * listed below, and a tap on one hands it to the QuickSearchListener.
 */
public class QuickSearchView extends LinearLayout implements PoiResultListener {

    public interface QuickSearchListener {
        public void onPoiSelected(PoiItem item);
    }

    EditText searchInput;
    TextView clearButton;
    TextView cancelButton;
    LinearLayout hintLayout;
    TextView hintText;
    LinearLayout resultLayout;
    ListView resultList;
    ArrayAdapter<PoiItem> resultAdapter;
    PoiSearcher poiSearcher;
    String city;
    QuickSearchListener poiSelectListener;

    public QuickSearchView(Context context) {
        super(context);
        init(context);
    }

    public QuickSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LinearLayout searchBar = new LinearLayout(context);
        searchBar.setOrientation(HORIZONTAL);
        searchInput = new EditText(context);
        searchInput.setSingleLine(true);
        searchInput.setGravity(Gravity.CENTER);
        searchBar.addView(searchInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        clearButton = new TextView(context);
        clearButton.setText("×");
        clearButton.setVisibility(GONE);
        searchBar.addView(clearButton);
        cancelButton = new TextView(context);
        cancelButton.setText(android.R.string.cancel);
        searchBar.addView(cancelButton);
        addView(searchBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        hintLayout = new LinearLayout(context);
        hintText = new TextView(context);
        hintLayout.addView(hintText);
        addView(hintLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        resultLayout = new LinearLayout(context);
        resultLayout.setVisibility(GONE);
        resultList = new ListView(context);
        resultAdapter = new ArrayAdapter<PoiItem>(context, android.R.layout.simple_list_item_1);
        resultList.setAdapter(resultAdapter);
        resultLayout.addView(resultList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(resultLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        clearButton.setOnClickListener(new ClearTextClickListener(this));
        cancelButton.setOnClickListener(new SearchCancelClickListener(this));
        resultList.setOnItemClickListener(new PoiItemClickListener(this));
        poiSearcher = new PoiSearchImpl(this);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setOnAddressPickedListener(QuickSearchListener listener) {
        this.poiSelectListener = listener;
    }

    public void setSearchBoxHint(String hint) {
        searchInput.setHint(hint);
        hintText.setText(hint);
    }

    /**
     * Shows the found POIs; null clears the list.
     */
    public void showResults(ArrayList<PoiItem> results) {
        resultAdapter.clear();
        if (results != null) {
            resultAdapter.addAll(results);
        }
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiResults(ArrayList<PoiItem> results) {
        showResults(results);
    }

    /**
     * Stops the running search and empties the box, which brings the hint back.
     */
    public void cancelSearch() {
        poiSearcher.cancel();
        searchInput.setText(null);
    }
}
