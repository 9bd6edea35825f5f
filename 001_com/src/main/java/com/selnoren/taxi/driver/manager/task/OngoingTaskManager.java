package com.selnoren.taxi.driver.manager.task;

import android.content.Context;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.db.OngoingTaskDb;
import com.selnoren.taxi.driver.view.TaskView;

/**
 * Shows the driver's ongoing tasks, kept per driver id in OngoingTaskDb, in a TaskView.
 */
public class OngoingTaskManager {

	private Context context;
	private TaskView taskView;

	public OngoingTaskManager(Context context, TaskView taskView) {
		this.context = context;
		this.taskView = taskView;
	}

	public void showTasks() {
		String did = App.getInstance2().getSession().getUserId();
		taskView.setTaskData(OngoingTaskDb.loadByDid(context, did));
	}

	public void loadTasks() {
		if (taskView != null) {
			showTasks();
		}
	}

	public void destroy() {
		taskView = null;
	}
}
