package com.selnoren.taxi.driver.view;

/**
 * Callback for a two-way choice, with one method for each option.
 */
public interface SelectionCallback {
    void onPrimary();

    void onSecondary();
}
