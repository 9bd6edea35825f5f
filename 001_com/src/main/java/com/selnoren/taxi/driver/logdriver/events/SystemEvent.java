/*
 * Lists three system event kinds: going on work, going off work and switching the order type.
 */
package com.selnoren.taxi.driver.logdriver.events;

/**
 * 系统事件类型。
 */
public enum SystemEvent {

	EVENT_ONWORK,

	EVENT_OFFWORK,

	EVENT_SWITCH_ORDERTYPE;

}
