package com.selnoren.taxi.driver.view.helper;

/**
 * What OrderListView would hand its rows for showing order times; nothing sets one on the list.
 */
public class TimeHelper {
}
