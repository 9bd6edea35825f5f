package com.selnoren.taxi.driver.view;

/**
 * Items shown by a WheelView.
 */
public interface WheelViewAdapter {

    int getItemsCount();
}
