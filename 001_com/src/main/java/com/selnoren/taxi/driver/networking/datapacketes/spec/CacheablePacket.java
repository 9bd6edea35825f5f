/*
 * Lets a packet say whether it is cached and supply its cache record.
 */
package com.selnoren.taxi.driver.networking.datapacketes.spec;

import com.selnoren.taxi.driver.domain.RequestCacheBean;

public interface CacheablePacket {
	public RequestCacheBean getCacheBean();
	public boolean isCacheable();
}
