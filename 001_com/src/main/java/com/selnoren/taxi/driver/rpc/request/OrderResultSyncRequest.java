/*
 * Builds a request with code 70014 and the flag set that adds nothing beyond the base class's
 * parameters, and acts as its own RetryPolicy: it asks to be retried every 30 seconds while the
 * order's stime is still ahead.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;
import com.selnoren.taxi.driver.networking.datapacketes.spec.RetryPolicy;

public class OrderResultSyncRequest extends BaseBuessDataPacket implements RetryPolicy {

	private OrderInfo orderInfo = null;

	public OrderResultSyncRequest(OrderInfo orderInfo) {
		super(70014, true);
		this.orderInfo = orderInfo;
	}

	@Override
	public void fillParameters(Envelope e) {
		super.fillParameters(e);
	}

	@Override
	public long nextTime() {
		// 30 * 1000 ms gives 30 seconds between attempts.
		return 30 * 1000;
	}

	@Override
	public boolean retryAble(ChannelProvider channelProvider) {
		// Compares wall-clock milliseconds with getStime(), so stime must be epoch milliseconds;
		// once now reaches stime, retries stop.
		if (System.currentTimeMillis() < orderInfo.getStime()) {
			return true;
		} else {
			return false;
		}
	}

}
