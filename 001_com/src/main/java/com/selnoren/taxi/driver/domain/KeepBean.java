/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.selnoren.taxi.driver.domain;

public interface KeepBean {
	
	
}
