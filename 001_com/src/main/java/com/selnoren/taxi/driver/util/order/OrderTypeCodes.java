package com.selnoren.taxi.driver.util.order;

/**
 * Where an order is shown: the order lists (pushed orders, reserve orders by distance or by time) and the
 * screens that show one order. OrderManager keeps a list per code; the voice of an order plays under it.
 */
public class OrderTypeCodes {
	public static final int PUSH = 0;
	public static final int DEFAULT_VIEW = 1;
	public static final int POSITION_VIEW = 2;
	public static final int RESERVE_DISTANCE = 5;
	public static final int RESERVE_TIME = 6;
}
