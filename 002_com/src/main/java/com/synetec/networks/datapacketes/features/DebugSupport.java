/*
 * Lets a packet give a one-line text form for console output.
 */
package com.synetec.networks.datapacketes.features;

public interface DebugSupport {

	public String consoleLine();
}
