/*
 * Lets a packet give its next retry delay and judge a result for retry.
 */
package com.selnoren.taxi.driver.networking.datapacketes.spec;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;

public interface RetryPolicy {
	public long nextTime();
	public boolean retryAble(ChannelProvider result);
}
