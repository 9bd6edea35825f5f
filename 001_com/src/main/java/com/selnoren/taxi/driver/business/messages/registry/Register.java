/*
 * Marks classes that HandlerRegistry instantiates as listeners; name and priority, default 7,
 * build each NoticeFilter.
 */
package com.selnoren.taxi.driver.business.messages.registry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Register {
	public String name();
	public int priority() default 7;
}
