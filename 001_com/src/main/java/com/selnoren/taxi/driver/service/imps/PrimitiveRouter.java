package com.selnoren.taxi.driver.service.imps;

import com.selnoren.taxi.driver.domain.Primitive;
import com.selnoren.taxi.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 长连接推送数据的分发：按命令号交给注册的处理者，没有处理者的命令交给默认处理者
 */
public class PrimitiveRouter {

    private final ImpsService service;
    private final Map<Integer, PrimitiveListener> handlers = new ConcurrentHashMap<Integer, PrimitiveListener>();
    private PrimitiveListener defaultHandler = null;

    public PrimitiveRouter(ImpsService service) {
        this.service = service;
    }

    public void registerHandler(int cmd, PrimitiveListener handler) {
        handlers.put(cmd, handler);
    }

    public void setDefaultHandler(PrimitiveListener handler) {
        this.defaultHandler = handler;
    }

    public void dispatch(Primitive primitive) {
        PrimitiveListener handler = handlers.get(primitive.getCmd());
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.onPrimitive(primitive);
        } else {
            Logger.debug("PrimitiveRouter", "no handler for " + primitive);
        }
    }
}
