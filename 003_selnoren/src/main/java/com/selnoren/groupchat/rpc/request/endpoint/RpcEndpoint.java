/*
 * Runtime-retained method annotation that marks an RPC proxy method with its action type and with
 * whether its packet is cacheable, which defaults to off.
 */
package com.selnoren.groupchat.rpc.request.endpoint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.METHOD})
public @interface RpcEndpoint {
	
	int type();
	
	boolean cacheable() default false;
	
	
}
