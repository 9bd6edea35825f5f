/*
 * Turns each call on an RPC proxy into a network request. It reads the method's RpcEndpoint
 * annotation, builds an RpcDataPacket2 from its type and cacheable flag, takes an optional
 * ParamsFiller and Handler from the arguments, and posts the packet on the session with a
 * ResponseCallback. The call returns null at once, and the answer arrives later through the
 * Handler.
 */
package com.selnoren.groupchat.rpc.request.proxy;

import android.os.Handler;

import com.selnoren.groupchat.rpc.request.endpoint.RpcDataPacket2;
import com.selnoren.groupchat.rpc.request.endpoint.RpcEndpoint;
import com.selnoren.groupchat.rpc.request.params.ParamsFiller;
import com.synetec.networks.Session;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ProxyInvocationHandler implements InvocationHandler {
	
	private Session session = null;
	
	
	public <T> ProxyInvocationHandler(Session session,Class<T> target){		
		this.session = session;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] params) {
		// The equals, hashCode and toString methods inherited from Object are answered locally, by
		// identity, instead of going to the network.
		if(method.getDeclaringClass() == Object.class){
			return invokeObjectMethod(proxy, method, params);
		}
		
		RpcEndpoint endpoint = method.getAnnotation(RpcEndpoint.class);
		method.getGenericReturnType();
		
		// Every non-Object method of a proxied interface needs the annotation, otherwise the call
		// throws.
		if(endpoint == null){
			throw new IllegalStateException("Uri or Method must be set");
		}
		
		RpcDataPacket2 packet = new RpcDataPacket2(endpoint.type(), endpoint.cacheable());
		
		// The first argument fills the request parameters, the second receives the response
		if(params != null){
			if(params.length > 0 && params[0] instanceof ParamsFiller){
				packet.setParamsFiller(((ParamsFiller)params[0]));
			}
		}
		
		Handler handler = null;
		if(params != null){
			if(params.length >= 2 && params[1] instanceof Handler){
				handler = ((Handler)params[1]);
			}
		}
		
		// The endpoint type doubles as the message what that the callback sends, so an endpoint of
		// type 7 delivers its reply as a message with what 7.
		this.session.post(packet, new ResponseCallback(this,endpoint.type(),handler));
		
		// Because null is returned, a proxied method with a primitive return type would throw
		// NullPointerException, while void methods work.
		return null;
	}
	
	private static Object invokeObjectMethod(Object proxy, Method method, Object[] params){
		String name = method.getName();
		if("equals".equals(name)){
			return proxy == params[0];
		}
		if("hashCode".equals(name)){
			return System.identityHashCode(proxy);
		}
		// The only remaining Object method that a proxy forwards is toString, which yields the
		// class name, "@" and the identity hash in hex.
		return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
	}
	
	
	
	
	
}
