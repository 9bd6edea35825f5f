/*
 * Wraps an UrgentBean as a DomElement of type 1, storing the task as JSON text in context and
 * parsing it back on demand.
 */
package com.selnoren.taxi.driver.domain.message;

import com.selnoren.taxi.driver.domain.UrgentBean;
import com.selnoren.taxi.util.JsonUtils;

public class TaskElement extends DomElement {

	private String context = null;

	public TaskElement() {
		super();
	}

	public TaskElement(UrgentBean task) {
		// A null task throws NullPointerException at the getType call.
		super();
		if (task.getType() == 0) {
			// Type-0 tasks take tsid as msgId, and all others take tid; if the chosen field is
			// null, msgId stays null.
			msgId = task.getTsid();//旧任务列表此处id为tsid，与其他一级tid区分开
		} else {
			msgId = task.getTid();
		}
		context = JsonUtils.toJson(task);
	}

	@Override
	public String getContext() {
		return context;
	}

	/**
	 * Parses context on every call; changes to the returned bean do not reach context unless the
	 * bean is serialized and set again.
	 */
	public UrgentBean getTask() {
		return JsonUtils.fromJson(context, UrgentBean.class);
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public void setContext(String context) {
		this.context = context;
	}

}
