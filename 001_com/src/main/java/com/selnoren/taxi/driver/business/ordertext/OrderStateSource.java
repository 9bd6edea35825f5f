/*
 * Read-only view of order state: the total count, whether any order is pending, and an int status
 * and priority for each order.
 */
package com.selnoren.taxi.driver.business.ordertext;

import com.selnoren.taxi.driver.domain.OrderInfo;

public interface OrderStateSource {

    /**
     * 获取总的订单数
     */
    public int getCount();

    /**
     * 是否有未处理的订单
     */
    public boolean hasPendingOrder();

    /**
     * 订单状态
     */
    int getStatus(OrderInfo order);

    /**
     * 订单优先级
     */
    int getPriority(OrderInfo order);
}
