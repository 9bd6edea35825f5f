/*
 * Toggles viewList between fully shown and collapsed; collapsing hides every view and then shows
 * the first one again.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

class ExpandToggleListener implements View.OnClickListener {

	final TravelingActivity activity;

	ExpandToggleListener(TravelingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.expends) {
			// 收起
			View lastView = activity.viewList.get(0);
			for (View view : activity.viewList) {
				view.setVisibility(View.GONE);
			}
			lastView.setVisibility(View.VISIBLE);
		} else {
			for (View view : activity.viewList) {
				view.setVisibility(View.VISIBLE);
			}
		}

		activity.expends = !activity.expends;
	}

}
