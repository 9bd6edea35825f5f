/*
 * Exposes the ChannelProvider that an object is aimed at.
 */
package com.selnoren.taxi.driver.networking.datapacketes.spec;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;

public interface TargetHolder {
	public ChannelProvider target();
}
