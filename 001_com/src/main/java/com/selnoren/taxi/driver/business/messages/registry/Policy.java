package com.selnoren.taxi.driver.business.messages.registry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Registers a class under id for dispatch type 2. It is kept at runtime so loadPolicies can read
 * it.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Policy {
	
	public String id();

	// 0 opens the class as an activity, 2 calls its entry point method
	public int priority() default 0;
}
