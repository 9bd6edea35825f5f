/*
 * Receives a click with the clicked view, a registered id and a tag.
 */
package com.selnoren.taxi.driver.events;

import android.view.View;

public interface ClickCallback {

	public void onViewClick(View sender, int viewId, Object tag);
	
}
