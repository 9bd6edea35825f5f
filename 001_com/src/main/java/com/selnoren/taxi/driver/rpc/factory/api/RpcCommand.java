/*
 * Runtime-retained method annotation carrying an int command code and an auth flag that defaults
 * to false.
 */
package com.selnoren.taxi.driver.rpc.factory.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface RpcCommand {

	int cmd();
	boolean auth() default false;
	
}
