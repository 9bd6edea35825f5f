/*
 * Handles a pull-to-refresh by starting a sync, or by ending the refresh at once when the source
 * reports that it cannot refresh.
 */
package com.selnoren.taxi.driver.datasource;

import com.selnoren.taxi.driver.view.PullToRefreshListView;

class RefreshListener implements PullToRefreshListView.OnRefreshListener {
	final OrderRecordDataSource owner;

	RefreshListener(OrderRecordDataSource orderRecordDataSource) {
		owner = orderRecordDataSource;
	}

	@Override
	public void onRefresh() {
		if (owner.isRefreshable()) {
			owner.startLoading();
		} else {
			owner.listView.onRefreshComplete();
		}
	};
}
