/*
 * Triggers a refresh of the list view held by the given PullRefreshHelper when run.
 */
package com.selnoren.taxi.driver.view;

class RefreshRunnable implements Runnable {
    final PullToRefreshListView.PullRefreshHelper refreshHelper;

    RefreshRunnable(PullToRefreshListView.PullRefreshHelper refreshHelper) {
        this.refreshHelper = refreshHelper;
    }

    @Override
    public void run() {
        this.refreshHelper.listView.refresh();
    }
}
