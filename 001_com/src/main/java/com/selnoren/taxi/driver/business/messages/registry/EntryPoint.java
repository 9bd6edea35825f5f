/*
 * Marks the static method that PolicyDispatcher invokes by reflection for a priority-2 policy; it
 * is kept at run time for that lookup.
 */
package com.selnoren.taxi.driver.business.messages.registry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EntryPoint {

}
