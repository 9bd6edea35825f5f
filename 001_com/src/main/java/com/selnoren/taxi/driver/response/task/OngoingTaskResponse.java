/*
 * Carries the list of tasks in progress: the response base plus a nested result wrapping an
 * ArrayList of task beans. Both the result and its list start null, so callers must check each
 * before iterating.
 */
package com.selnoren.taxi.driver.response.task;

import com.selnoren.taxi.driver.domain.OngoingTaskBean;
import com.selnoren.taxi.response.ResponseBean;

import java.util.ArrayList;

/**
 * 进行中任务返回
 */
public class OngoingTaskResponse extends ResponseBean {

	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}


	public class Result {

		private ArrayList<OngoingTaskBean> tasklist;

		public ArrayList<OngoingTaskBean> getTasklist() {
			return tasklist;
		}

		public void setTasklist(ArrayList<OngoingTaskBean> tasklist) {
			this.tasklist = tasklist;
		}
	}

}
