/*
 * Swipe fragment that inflates the blank layout and leaves its refresh and visibility callbacks
 * empty.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.view.slidingmenu.activity.AbstractSwipeFragment;

public class RecordFragment extends AbstractSwipeFragment {


    @Override
    public void stopRefreshing() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.blank;
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call's return value is ignored. The inherited rootView field is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

}
