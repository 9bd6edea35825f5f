/*
 * Dynamic-proxy handler that turns an annotated interface call into a blocking RPC. It rejects
 * main-thread calls, reads the method's RpcCommand into an RpcDataPacket and binds a single
 * ParamFillable argument. It then sends the packet on the session and parses the reply's text
 * payload as JSON into the class resolved from the method's return type.
 */
package com.selnoren.taxi.driver.rpc.proxy.handler;

import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.rpc.factory.api.ParamFillable;
import com.selnoren.taxi.driver.rpc.factory.api.RpcCommand;
import com.selnoren.taxi.driver.rpc.factory.reflect.GenericTypes;
import com.selnoren.taxi.driver.rpc.factory.reflect.ThreadUtil;
import com.selnoren.taxi.driver.rpc.request.RpcDataPacket;
import com.selnoren.taxi.util.JsonUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class RpcInvocationHandler implements InvocationHandler {

    private Class serviceClass;
    private Session2 session = null;

    public <T> RpcInvocationHandler(Session2 session, Class<T> clazz) {
        serviceClass = clazz;
        this.session = session;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Methods declared by Object are answered locally, so equals, hashCode and toString on the
        // proxy never reach the network.
        if (method.getDeclaringClass() == Object.class) {
            return invokeObjectMethod(proxy, method, args);
        }

        // session.send returns the result directly, so the call waits on the network, and that is
        // refused on the main thread.
        if (ThreadUtil.isMainThread()) {
            throw new IllegalThreadStateException("can't in main thread call rpc .");
        }
        RpcCommand commandAnnotation = method.getAnnotation(RpcCommand.class);
        Type returnType = method.getGenericReturnType();
        // Every method of the interface needs @RpcCommand.
        if (commandAnnotation == null) {
            throw new IllegalStateException("Uri or Method must be set");
        }
        // send out

        RpcDataPacket packet = new RpcDataPacket(commandAnnotation.cmd(), commandAnnotation.auth());
        // i try bind them .
        if (args != null && args.length == 1 && args[0] instanceof ParamFillable) {
            packet.bind((ParamFillable) args[0]);
        }

       TransactionResult result = session.send(packet);

        // Void methods skip parsing and return null; any other return type expects the response to
        // be a TextPacket.
        if (returnType != Void.TYPE) {
            TextPacket textPacket = (TextPacket) result.getResponse();
            return JsonUtils.fromJson(textPacket.getPayload(), GenericTypes.resolveRawClass(returnType, 0));
        } else {
            return null;
        }

    }

    /**
     * Gives equals by proxy identity, hashCode from the identity hash, and for any other Object
     * method a string of class name, "@" and the hex identity hash.
     */
    private static Object invokeObjectMethod(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if ("equals".equals(name)) {
            return proxy == args[0];
        }
        if ("hashCode".equals(name)) {
            return System.identityHashCode(proxy);
        }
        return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
    }
}
