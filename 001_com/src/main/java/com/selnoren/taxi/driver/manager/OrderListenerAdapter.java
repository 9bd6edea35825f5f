/*
 * Receives play-center callbacks for GroupChatManager and reacts only to countdown updates. It
 * passes a non-null, non-empty order list on so the manager can send its summary to the plugin.
 * The other callbacks do nothing.
 */
package com.selnoren.taxi.driver.manager;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;

import java.util.List;

class OrderListenerAdapter implements PlayCenterMultiOrder.PlayCallback
{
	final GroupChatManager owner;

	OrderListenerAdapter(GroupChatManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void onRefresh()
	{

	}

	@Override
	public void onOrderReceive(OrderInfo orderInfo)
	{
		
	}

	@Override
	public void onCountdown(List<OrderInfoCountDown> buffer)
	{
		if (buffer != null && !buffer.isEmpty())
        {
            owner.sendOrderSummary(buffer);
        }
	}

	@Override
	public void onIdle()
	{
		
	}

	@Override
	public void onOrderCancel(OrderInfo orderInfo)
	{
		
	}
}
