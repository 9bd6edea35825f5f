/*
 * Marks a packet that can supply another DataPacket through target.
 */
package com.synetec.networks.datapacketes.features;

import com.synetec.networks.datapacketes.DataPacket;

public interface MockAble {
	
	public DataPacket target();

}
