/*
 * Lets a packet decide whether to retry and report a next time as a long.
 */
package com.synetec.networks.datapacketes.features;

import com.synetec.networks.datapacketes.DataPacket;

public interface RetryAble {

	public boolean retryAble(DataPacket packet);
	
	public long nextTime();
}
