/*
 * Lets an object be attached to a NetworkHandle through bind.
 */
package com.selnoren.taxi.driver.networking.datapacketes.spec;

import com.selnoren.taxi.driver.networking.factory.NetworkHandle;

public interface PacketBinder {
	public void bind(NetworkHandle handle);
}
