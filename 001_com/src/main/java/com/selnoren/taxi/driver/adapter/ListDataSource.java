/*
 * Contract for a sectioned list: item count, section count and per-index titles.
 */
package com.selnoren.taxi.driver.adapter;

public interface ListDataSource {

	public String getTitle(int idx);
	
	public int getSectionCount();
	
	public int size();
	
}
