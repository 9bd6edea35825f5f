/*
 * Request to add a car that sends the user id and plate number with a fixed op of 1.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;

public class AddCarRequest extends  BaseReq{
	private static final long serialVersionUID = 5134329012916259832L;
	
	private String userId;//用户id
	private String carNo;//车牌号
	
	
	public AddCarRequest(String userId, String carNo) {
		super();
		this.userId = userId;
		this.carNo = carNo;
	}

	@Override
	public void fillParameters(Envelope envelope) {
		// The user id goes out under the key "did", not under a key named for the user.
		envelope.putExtra("did", userId);
		envelope.putExtra("carno", carNo);
		envelope.putExtra("op", 1);
	}
	
	public String getCarNo() {
		return carNo;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Setters change the values that fillParameters reads, so they must run before the envelope is
	 * filled.
	 */
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
