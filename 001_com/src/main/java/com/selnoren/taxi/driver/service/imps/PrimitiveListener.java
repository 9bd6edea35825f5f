package com.selnoren.taxi.driver.service.imps;

import com.selnoren.taxi.driver.domain.Primitive;

/**
 * 长连接推送数据的处理者，按命令号注册到 PrimitiveRouter
 */
public interface PrimitiveListener {
    void onPrimitive(Primitive primitive);
}
