package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

/**
 * The address search of the carpooling screen: the quick search plus a tip line and a suggestion
 * panel, and the back key first closes an open search.
 */
public class UnderStandQuickSearchView extends QuickSearchView {

    TextView tipView;
    PopupWindow suggestionPanel;
    ScrollIndicator scrollIndicator;

    public UnderStandQuickSearchView(Context context) {
        super(context);
        initUnderStand(context);
    }

    public UnderStandQuickSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUnderStand(context);
    }

    private void initUnderStand(Context context) {
        tipView = new TextView(context);
        tipView.setVisibility(GONE);
        addView(tipView, 1);
        suggestionPanel = new PopupWindow(context);
        scrollIndicator = new ScrollIndicator(context);
        addView(scrollIndicator);
    }

    /**
     * Empties the box and the results and hides the tip.
     */
    public void resetView() {
        searchInput.setText(null);
        tipView.setVisibility(GONE);
    }

    /**
     * Picks the result at the position as if it had been tapped.
     */
    public void selectItem(int position) {
        if (poiSelectListener != null && position >= 0 && position < resultAdapter.getCount()) {
            poiSelectListener.onPoiSelected((PoiItem) resultAdapter.getItem(position));
        }
    }

    /**
     * Puts the keyword into the box, which starts the search.
     */
    public void searchKeyword(String keyword) {
        searchInput.setText(keyword);
    }

    public void release() {
        suggestionPanel.dismiss();
        poiSearcher.cancel();
    }

    /**
     * True when the back key closed an open search or the suggestion panel.
     */
    public boolean handleBack() {
        if (suggestionPanel.isShowing()) {
            suggestionPanel.dismiss();
            return true;
        }
        if (searchInput.getText().length() > 0) {
            cancelSearch();
            return true;
        }
        return false;
    }
}
