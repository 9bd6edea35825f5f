/*
 * Declares the one method every packet uses to report its numeric channel.
 */
package com.selnoren.taxi.driver.networking.datapacketes;

public interface ChannelProvider {
	public int channel();
}
