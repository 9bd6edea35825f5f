package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.view.FilterPopupWindow;

/**
 * The filter chosen in PushListActivity's title: the orders of that kind show, and the title names it.
 */
class FilterSelectListener implements FilterPopupWindow.OnFilterSelectedListener {

	private static final int[] TITLES = { R.string.pushlistactivity_all_orders, R.string.pushlistactivity_instance_orders,
			R.string.pushlistactivity_appointmeng_orders };
	private static final PlayCenterMultiOrder.FilterKind[] KINDS = { PlayCenterMultiOrder.FilterKind.ALL,
			PlayCenterMultiOrder.FilterKind.IMMEDIATE, PlayCenterMultiOrder.FilterKind.RESERVE };

	final PushListActivity activity;
	final FilterPopupWindow popup;

	FilterSelectListener(PushListActivity activity, FilterPopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public void onFilterSelected(int position) {
		PlayCenterMultiOrder.getInstance().setFilterKind(KINDS[position]);
		activity.titleFilterButton.setText(TITLES[position]);
		activity.orderListView.applyFilter();
	}
}
