/*
 * Queries tasks and sends a type, TYPE_NAMAL (0) or TYPE_AUTO (1), on top of the base parameters.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;

public class TaskQueryRequest extends BaseBuessRequest{

	private static final long serialVersionUID = 1L;

	public static final int TYPE_NAMAL = 0;
	public static final int TYPE_AUTO = 1;
	private int type = TYPE_NAMAL;
	
	
	/**
	 * Any int is accepted; nothing limits it to the two constants.
	 */
	public TaskQueryRequest(int type) {
		this.type = type;
	}


	@Override
	public void fillParameters(Envelope e) {
		super.fillParameters(e);
		e.putExtra("type",type);			
	}

	
	
}
