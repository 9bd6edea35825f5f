/*
 * Singleton that hands out dynamic proxies for RPC service interfaces, creating one proxy per
 * interface class and caching it. open obtains a session from the session manager and starts an
 * empty cache, so it must run before getService. close releases that session.
 */
package com.selnoren.groupchat.rpc.request.proxy;

import com.synetec.mangers.WorkClient;
import com.synetec.networks.Session;
import com.synetec.networks.SessionManager;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public final class ProxyFactory {
	
	private static ProxyFactory instance = new ProxyFactory();
	
	private Map<Class,Object> proxies = null;
	private Session session = null;
	
	public static ProxyFactory getInstance(){
		return instance;
	}
	
	private ProxyFactory(){
		
	}
	
	@SuppressWarnings("unchecked")
	public final <T> T getService(Class<T> target){
		if(proxies.get(target) == null){
			// The proxy implements only target, and every call on it goes to a
			// ProxyInvocationHandler bound to the session held at this moment.
			proxies.put(target, Proxy.newProxyInstance(target.getClassLoader(),new Class[]{target}, new ProxyInvocationHandler(session,target)));
		}
		return (T)proxies.get(target);
	}

	public final void open(){
		this.session = ((SessionManager)WorkClient.getInstance().getManager("SessionManager")).obtainSession();
		this.proxies = new HashMap<Class,Object>();
	}
	
	public final void close(){
		if(this.session != null){
			this.session.release();
		}
	}
	
	
}
