/*
 * Plain holder that exposes a CoreService reference as a public mutable field.
 */
package com.selnoren.taxi.driver.service.upload;

import com.selnoren.taxi.driver.service.CoreService;

public class CoreServiceHolder {
	public CoreService service;
}
