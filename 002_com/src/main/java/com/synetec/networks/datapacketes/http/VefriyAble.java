/*
 * Lets a packet supply extra text that URLAssitor appends to its request URL.
 */
package com.synetec.networks.datapacketes.http;

public interface VefriyAble {
	
	public String vefriy();

}
