/*
 * Marker subtype of TransactionResult that adds no members of its own.
 */
package com.selnoren.taxi.driver.networking.dispatch;

public interface ReadableResult extends TransactionResult {
	
}
