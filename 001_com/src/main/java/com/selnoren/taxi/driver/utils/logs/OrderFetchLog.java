/*
 * Records an order fetch with the order id, time and status. The four-argument form adds a removal
 * result after those same three fields.
 */
package com.selnoren.taxi.driver.utils.logs;

import static com.selnoren.taxi.driver.utils.logs.LogType.*;

import com.selnoren.taxi.driver.domain.OrderInfo;

public class OrderFetchLog extends LogEntry {

	public OrderFetchLog(OrderInfo orderInfo, int status)
	{
		put(order_fetch_id, orderInfo.getOid());
		put(timeStamp, String.valueOf(System.currentTimeMillis()));
		put(order_fetch_status, String.valueOf(status));
	}

	public OrderFetchLog(OrderInfo orderInfo, int status, int remove_result) {
		this(orderInfo, status);
		put(LogType.order_remove_result, String.valueOf(remove_result));
	}

}
