/*
 * Pairs an OrderInfo with an int cmd. Wrappers are equal, and hash alike, when their orders share
 * an oid, so a hash set of wrappers holds one entry per oid whatever cmd is.
 */
package com.selnoren.taxi.driver.domain;

/**
 * 行程订单Bean
 */
public class OrderWrapper {
    private OrderInfo orderInfo;
    private int cmd;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OrderWrapper))
            return false;
        // Both wrappers need orderInfo set and a non-null oid.
        return ((OrderWrapper) o).getOrderInfo().getOid().equals(orderInfo.getOid());
    }

    @Override
    public int hashCode() {
        return orderInfo.getOid().hashCode();
    }

    public int getCmd() {
        return cmd;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }


}
