/*
 * Supplies a log tag and one line of text for console logging.
 */
package com.selnoren.taxi.driver.networking.datapacketes.spec;

public interface ConsoleLoggable
{
	public String tag();

	public String consoleLine();
}
