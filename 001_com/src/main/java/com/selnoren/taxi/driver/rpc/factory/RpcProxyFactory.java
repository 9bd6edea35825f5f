/*
 * Process-wide singleton that owns one networking session and builds a cached dynamic proxy per
 * RPC interface, each backed by an RpcInvocationHandler on that session. init must run before
 * getService, because it creates both the session and the proxy cache. disconnect closes the
 * session but leaves the cached proxies holding it.
 */
package com.selnoren.taxi.driver.rpc.factory;

import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.rpc.proxy.handler.RpcInvocationHandler;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class RpcProxyFactory {

    private Map<Class, Object> proxies = null;
    private Session2 session = null;

    private static RpcProxyFactory instance = new RpcProxyFactory();

    public static RpcProxyFactory getInstance() {
        return instance;
    }

    private RpcProxyFactory() {
    }

    /**
     * Creates at most one proxy per interface class and returns the cached one afterwards; the
     * unchecked cast holds because the proxy implements clazz.
     */
    public <T> T getService(Class<T> clazz) {
        if (proxies.get(clazz) == null) {
            Object proxy = Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new RpcInvocationHandler(session, clazz));
            proxies.put(clazz, proxy);
        }
        return (T) proxies.get(clazz);
    }

    /**
     * Each call replaces the session and empties the cache, so proxies handed out earlier keep the
     * previous session.
     */
    public void init() {
        NetworkManager2 manager = (NetworkManager2) ManagerRegistry.getInstance().get("SessionManager");
        session = manager.createSession();
        proxies = new HashMap<Class, Object>();
    }

    public void disconnect() {
        session.close();
    }

}
