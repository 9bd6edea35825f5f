/*
 * Contract for starting a place search by city and keyword, and for cancelling it.
 */
package com.selnoren.taxi.driver.b.poisearch;

public interface PoiSearcher {
	public void cancel();

	public void search(String cityName, String keyWord);
}
