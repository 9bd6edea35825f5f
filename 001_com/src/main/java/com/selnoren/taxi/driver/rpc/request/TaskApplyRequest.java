/*
 * Applies for an UrgentBean task by adding its tid and tsid to the base request's parameters.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.domain.UrgentBean;

public class TaskApplyRequest extends BaseBuessRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * Final, but not null-checked; a null task fails only when fillParameters runs.
	 */
	private final UrgentBean task;

	public TaskApplyRequest(UrgentBean task) {
		this.task = task;
	}

	@Override
	public void fillParameters(Envelope e) {
		super.fillParameters(e);
		e.putExtra("tid", task.getTid());
		e.putExtra("tsid", task.getTsid());
	}

}
