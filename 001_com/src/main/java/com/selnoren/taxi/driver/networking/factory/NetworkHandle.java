/*
 * Marker type with no methods, returned by NetworkFactory and passed to binders.
 */
package com.selnoren.taxi.driver.networking.factory;

public interface NetworkHandle {
}
