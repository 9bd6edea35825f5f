/*
 * Decides, by fully qualified class name, whether a scanned class is wanted.
 */
package com.selnoren.taxi.driver.networking.scanner;

public interface ClassFilter {
	public boolean accept(String className);
}
