/*
 * Fills an order announcement template by replacing {$[key]$} placeholders. sortnum gets an
 * ordinal when there is more than one order, distance gets the direction and the distance to the
 * driver, and any other placeholder is removed.
 */
package com.selnoren.taxi.driver.business.ordertext;

import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.domain.OrderInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单的格式化字符串
 */
public class OrderTextFormatter {

    private final OrderInfo order;

    private final String template;

    public OrderTextFormatter(OrderInfo order, String template) {
        super();
        this.order = order;
        this.template = template;
    }

    public String format(int index, int count) {
        Map<String, String> map = new HashMap<String, String>();
        if (count > 1) {
            // index is zero-based: index 1 with count 3 yields 第2单，, and a single order gets an
            // empty prefix.
            map.put("sortnum", "第" + (index + 1) + "单，");
        } else {
            map.put("sortnum", "");
        }

        // Distance is shown for nearby orders and for orders with a direction; for any other order
        // the placeholder is blanked.
        boolean show_go_direction = OrderTimeUtil.isNearbyOrder(order)
                || OrderTimeUtil.hasDirection(order);
        if (!show_go_direction) {
            map.put("distance", "");
        } else {
            String mDirection = "";
            if (OrderTimeUtil.hasDirection(order)) {
                mDirection = order.getDirection().getText() + "，";
            }
            long mDistance = order.getDistanceToDriver();
            if (mDistance < 1000) {
                map.put("distance", mDirection + "距离" + mDistance + "米，");
            } else {
                // Kilometres are formatted with one decimal and a trailing .0 is dropped: 1500 m
                // gives 1.5, and 2000 m gives 2.
                String mKiloStr = new DecimalFormat("0.0").format(mDistance / 1000d).replace(".0",
                        "");
                map.put("distance", mDirection + "距离" + mKiloStr + "公里，");
            }
        }
        String result = template;
        for (String key : map.keySet()) {
            result = result.replaceAll("\\{\\$\\[" + key + "\\]\\$\\}", map.get(key));
        }
        // Removes placeholders that are not in the map, matching non-greedily so two on one line
        // are removed separately.
        return result.replaceAll("\\{\\$\\[.*?\\]\\$\\}", "");
    }

}
