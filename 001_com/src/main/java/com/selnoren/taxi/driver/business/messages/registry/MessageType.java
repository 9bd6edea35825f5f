/*
 * Names a Trigger class's message type; MessageRequest reads it at run time and stores it in cache
 * records.
 */
package com.selnoren.taxi.driver.business.messages.registry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageType {
	public String name();
}
