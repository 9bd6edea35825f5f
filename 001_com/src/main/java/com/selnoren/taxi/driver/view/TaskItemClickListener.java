package com.selnoren.taxi.driver.view;

import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.view.linearlistview.LinearListView;

/**
 * Opens the task page for a tapped task; taps within a second of the last one are ignored.
 */
class TaskItemClickListener implements LinearListView.OnItemClickListener {
	final TaskView taskView;

	TaskItemClickListener(TaskView taskView) {
		this.taskView = taskView;
	}

	@Override
	public void onItemClick(LinearListView parent, View view, int position, long id) {
		long now = System.currentTimeMillis();
		if (now - taskView.getLastClickTime() < 1000) {
			return;
		}
		taskView.setLastClickTime(now);
		WebViewActivity.startWebViewActivity(taskView.getContext(),
				taskView.getContext().getString(R.string.more_task),
				App.getInstance2().formatWebViewUrl("driver_task_lst.htm"));
	}
}
