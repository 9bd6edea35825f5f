/*
 * Base type that gives subclasses a protected CoreService reference field.
 */
package com.selnoren.taxi.driver.service.upload;

import com.selnoren.taxi.driver.service.CoreService;

public class CoreServiceHolderBase {

	protected CoreService service;
	
}
