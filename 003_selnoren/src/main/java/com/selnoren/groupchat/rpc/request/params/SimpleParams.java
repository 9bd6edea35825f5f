/*
 * Device parameters with only a device id, so only did is sent.
 */
package com.selnoren.groupchat.rpc.request.params;

public final class SimpleParams extends DeviceParams {
	
	public SimpleParams(String did) {
		super(did);
	}
	
}
