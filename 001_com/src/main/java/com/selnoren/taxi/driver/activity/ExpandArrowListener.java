/*
 * Toggles the comment area on the unreceived screen. It clears any selection, flips expanded, sets
 * unreceivedType and the arrow icon, and shows and focuses the comment box when expanding or hides
 * it when collapsing.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.R;

class ExpandArrowListener implements View.OnClickListener {

	final UnreceivedActivity activity;

	ExpandArrowListener(UnreceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearSelection();
		activity.expanded = !activity.expanded;
		activity.unreceivedType = activity.expanded ? 12 : 0;
		activity.arrowImage.setImageResource(activity.expanded ? R.drawable.order_arrow2_up : R.drawable.order_arrow2_down);

		if (activity.expanded) {
			activity.commentEdit.setVisibility(View.VISIBLE);
			activity.commentEdit.requestFocus();
			activity.editBreaker.setVisibility(View.GONE);
		} else {
			activity.commentEdit.clearFocus();
			activity.editBreaker.setVisibility(View.VISIBLE);
			activity.commentEdit.setVisibility(View.GONE);
		}

		// Because clearSelection runs first, customerDefaultText ends up recolored and stored as
		// selectedText after every toggle.
		activity.customerDefaultText.setTextColor(activity.getResources().getColor(R.color.rab_normal_nor));
		activity.selectedText = activity.customerDefaultText;
	}
}
