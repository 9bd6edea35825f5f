/*
 * A task panel that inflates its own layout, connects a LinearListView to a TaskListAdapter and an
 * empty-state view, and links to a web page of more tasks. setTaskData creates the adapter on its
 * first call and afterwards hands new lists to that same adapter. Item clicks go to a
 * TaskItemClickListener built with this view, and lastClickTime is only stored here and exposed
 * through its getter and setter.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.adapter.ongoingtask.TaskListAdapter;
import com.selnoren.taxi.driver.domain.OngoingTaskBean;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.view.linearlistview.LinearListView;

import java.util.ArrayList;

/**
 * 司机端任务列表
 * 
 */
public class TaskView extends LinearLayout implements View.OnClickListener {

	private LinearListView listView;
	private LinearLayout emptyView;
	private TextView seeRewardView;

	ArrayList<OngoingTaskBean> tasks;
	long lastClickTime = 0;
	private TaskListAdapter taskAdapter;
	private LinearListView.OnItemClickListener itemClickListener = new TaskItemClickListener(
			this);

	/**
	 * The layout is inflated with no parent, so its root's XML layout params are not applied;
	 * explicit full-width, wrap-content params are given when it is added.
	 */
	public TaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context)
				.inflate(R.layout.view_task, null);
		addView(view, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		seeRewardView = (TextView) view.findViewById(R.id.task_see_reward);
		listView = (LinearListView) view.findViewById(R.id.task_listview);
		emptyView = (LinearLayout) view.findViewById(R.id.task_notask);
		seeRewardView.setOnClickListener(this);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(itemClickListener);
	}

	public long getLastClickTime() {
		return lastClickTime;
	}

	/**
	 * Only the reward link id is handled: it opens WebViewActivity with the more_task title and a
	 * URL that App builds from the page name, then records a "task" analytics event.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_see_reward:
			WebViewActivity.startWebViewActivity(getContext(),
					getContext().getString(R.string.more_task), App
							.getInstance2().formatWebViewUrl("driver_task_lst.htm"));
			AnalyticsHelper.sendEvent("task");
			break;
		}
	}

	public void setLastClickTime(long lastClickTime) {
		this.lastClickTime = lastClickTime;
	}

	/**
	 * The list reference is kept, not copied; a null adapter marks the first call.
	 */
	public void setTaskData(ArrayList<OngoingTaskBean> tasks) {
		this.tasks = tasks;
		if (taskAdapter == null) {
			taskAdapter = new TaskListAdapter(getContext(), this.tasks);
			listView.setAdapter(taskAdapter);
		} else {
			taskAdapter.setTasks(this.tasks);
		}
	}

}
