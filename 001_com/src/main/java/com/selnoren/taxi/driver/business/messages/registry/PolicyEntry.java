/*
 * Pairs a scanned class name with its @Policy annotation, so PolicyDispatcher can load the class
 * and read its priority.
 */
package com.selnoren.taxi.driver.business.messages.registry;

public class PolicyEntry {
	private String className = null;
	private Policy policy = null;
	
	public PolicyEntry(String className, Policy policy) {
		this.className = className;
		this.policy = policy;
	}


	public String getClassName() {
		return className;
	}

	public Policy getPolicy() {
		return policy;
	}
}
