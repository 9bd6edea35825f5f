/*
 * Reacts to OrderRecordSync results for an OrderRecordDataSource. Success and failure end the
 * pull-refresh, hide the loading view and show a toast. Finish also clears the detail caches and
 * reloads the cursor.
 */
package com.selnoren.taxi.driver.datasource;

import android.os.SystemClock;
import android.widget.Toast;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.records.OrderRecordSync;

class SyncResultListener implements OrderRecordSync.SyncListener {
	final OrderRecordDataSource owner;

	SyncResultListener(OrderRecordDataSource orderRecordDataSource) {
		owner = orderRecordDataSource;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess() {
		owner.listView.onRefreshComplete();
		owner.hideLoading();
		Toast.makeText(owner.activity, R.string.order_sync_frequently, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onFailure() {
		owner.listView.onRefreshComplete();
		owner.hideLoading();
		Toast.makeText(owner.activity, R.string.order_sync_error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onFinish() {
		owner.orderManager.clearCache();
		owner.detailMap.clear();
		owner.positionDetailMap.clear();
		// The loader takes the old lastSyncTime before it is updated on the next line, so by the
		// time the cursor arrives lastSyncTime is larger and the pull-refresh is ended.
		owner.new OrderCursorLoader(owner.lastSyncTime).execute();
		owner.lastSyncTime = SystemClock.uptimeMillis();
		owner.hideLoading();
		Toast.makeText(owner.activity, R.string.order_sync_success, Toast.LENGTH_LONG).show();
	}
}
