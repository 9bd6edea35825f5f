/*
 * Lists the four order events that OrderStatsManager and OrderDisplayStats switch on.
 */
package com.selnoren.taxi.driver.logdriver.events;

/**
 * 订单相关事件类型。
 */
public enum OrderEvent {

	EVENT_ORDER_RECEIVE,

	EVENT_ORDER_DISPLAY,

	EVENT_ORDER_SLIDE,

	EVENT_ORDER_DROP;

}
