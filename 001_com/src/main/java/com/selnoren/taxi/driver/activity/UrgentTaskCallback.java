/*
 * Updates the message alert screen from urgent task events. Each update redraws the pager and
 * toggles the loading view, and a failed application shows a toast chosen by its error code.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;
import android.widget.Toast;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.actions.UrgentTaskHandler;
import com.selnoren.taxi.driver.domain.UrgentBean;

class UrgentTaskCallback implements UrgentTaskHandler.UrgentCallback {
	final MessageAlertActivity activity;

	UrgentTaskCallback(MessageAlertActivity activity) {
		this.activity = activity;
	}

	private void showTaskError(int errorCode) {
		// Codes 7258, 7257 and 7255 each get their own message; any other code gets the default
		// request error.
		switch (errorCode) {
		case 7258:
			Toast.makeText(activity.getApplication(), R.string.DRVIER_TASK_APPLYED,
					Toast.LENGTH_LONG).show();
			break;
		case 7257:
			Toast.makeText(activity.getApplication(), R.string.DRVIER_TASK_MAX_LIMIT,
					Toast.LENGTH_LONG).show();
			break;
		case 7255:
			Toast.makeText(activity.getApplication(),
					R.string.DRVIER_TASK_TEMPLATE_EXPIRED, Toast.LENGTH_LONG)
					.show();
			break;
		default:
			Toast.makeText(activity.getApplication(), com.selnoren.taxi.driver.R.string.request_default_error,
					Toast.LENGTH_LONG).show();
			break;

		}
	}

	@Override
	public void onTaskUpdated(UrgentBean bean) {
		activity.pagerAdapter.refreshViews();
		// The loading view is visible only for action 4; every other action hides it.
		activity.loadingView.setVisibility(4 == bean
				.getAction() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onTaskApplied(UrgentBean bean) {
		switch (bean.getAction()) {
		// Only action 2 leads to an error toast; other actions need no response here.
		case 2:// 申请失败
			showTaskError(bean.getErrorCode());
			break;
		default:
			break;
		}
	}
}
