package com.selnoren.taxi.driver.service.imps;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.Primitive;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.Logger;

/**
 * 长连接推送的新订单：result 为订单 JSON，解析后交给订单播报中心
 */
public class OrderHandler implements PrimitiveListener {

    /** 新订单推送的命令号 */
    public static final int CMD_NEW_ORDER = 8001;

    private ImpsService impsService;

    public OrderHandler(ImpsService service) {
        impsService = service;
        impsService.getMessageRouter().registerHandler(CMD_NEW_ORDER, this);
    }

    @Override
    public void onPrimitive(Primitive primitive) {
        OrderInfo order = JsonUtils.fromJson(primitive.getResult(), OrderInfo.class);
        PlayCenterMultiOrder playCenter = PlayCenterMultiOrder.getInstance();
        if (order == null || playCenter == null) {
            Logger.debug("OrderHandler", "order dropped: " + primitive);
            return;
        }
        playCenter.receiveOrder(order);
    }
}
