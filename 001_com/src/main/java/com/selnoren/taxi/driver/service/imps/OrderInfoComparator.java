package com.selnoren.taxi.driver.service.imps;

import com.selnoren.taxi.driver.domain.OrderInfo;

import java.util.Comparator;

/**
 * Sorts the received orders nearest first, by the distance updateDistances has just set.
 */
class OrderInfoComparator implements Comparator<OrderInfo> {
    final PlayCenterMultiOrder owner;

    OrderInfoComparator(PlayCenterMultiOrder owner) {
        this.owner = owner;
    }

    @Override
    public int compare(OrderInfo lhs, OrderInfo rhs) {
        return Double.compare(lhs.getDistanceToDriver(), rhs.getDistanceToDriver());
    }
}
