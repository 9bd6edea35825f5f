/*
 * Connects the driver app to a group-chat plugin over a network session. init opens a session,
 * subscribes GroupChatFilter and GroupChatPacketListener, and registers a receiver for the
 * plugin_logout broadcast. stop undoes all three and sets paused, which the listener then reports
 * as stopped. Outgoing messages are StringPackets addressed to com.selnoren.groupchat and tagged
 * with the app instance's hash code. The helper classes share state through the package-private
 * fields paused, tag, savedOrders and orderListener. init must run before any send or stop, since
 * it sets connection and context.
 */
package com.selnoren.taxi.driver.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.business.ordertext.BusyCounter;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.ipc.StringPacket;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.transaction2.TransactionFilter;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;

import java.util.List;

public class GroupChatManager implements ManagerLifecycle
{
	boolean paused = false;
	private Session2 connection = null;
	String tag = GroupChatManager.class.getSimpleName();
	/**
	 * Set when the plugin asks for silence, and handed back to the play center on breakSlience.
	 */
	BusyCounter savedOrders = null;
	private Context context = null;
	private TransactionFilter packetFilter = new GroupChatFilter(this);
	private TransactionListener packetListener = new GroupChatPacketListener(this);
	PlayCenterMultiOrder.PlayCallback orderListener = new OrderListenerAdapter(this);
	private BroadcastReceiver logoutReceiver = new PluginLogoutReceiver(this);
	


	public GroupChatManager()
	{
		// The tag becomes this object's hash code and is used as the key when orderListener is
		// registered with the play center.
		tag = String.valueOf(hashCode());
	}

	@Override
	public void init(Context context)
	{
		// Looks up the manager registered as "SessionManager". The cast fails if an object of
		// another type is registered under that name.
		NetworkManager2 networkManager = (NetworkManager2) ManagerRegistry.getInstance().get("SessionManager");
		connection = networkManager.createSession();
		connection.subscribe(packetFilter, packetListener);
		// Clears paused so that a manager stopped earlier receives packets again.
		paused = false;
		IntentFilter logoutFilter = new IntentFilter();
		logoutFilter.addAction("plugin_logout");
		context.registerReceiver(logoutReceiver, logoutFilter);
		// The context is kept so that stop can unregister the receiver from this same context.
		this.context = context;
	}

	@Override
	public void release()
	{

	}

	@Override
	public void start()
	{

	}

	public void appendOrderSummary(OrderInfo info, StringBuffer buffer)
	{
		if ((buffer == null) || (info == null))
		{
			return;
		}
		// Order type 1 writes 1:to:stime, and any other type writes 0:to:distance to the driver.
		// Example: type 0, destination "Airport" and distance 3.2 give 0:Airport:3.2.
		if (info.getOrderType() == 1)
		{
			buffer.append("1" + ":" + info.getTo() + ":" + info.getStime());
		}
		else
		{
			buffer.append("0" + ":" + info.getTo() + ":" + info.getDistanceToDriver());
		}
	}

	public void sendGroupMessage(String s)
	{
		StringPacket packet = new StringPacket("com.selnoren.groupchat", "order_plugin", s);
		packet.addTag(String.valueOf(TaxiApp.getInstance().hashCode()));
		connection.post(packet);
	}

	public void sendOrderSummary(List<OrderInfoCountDown> orderInfoCountDowns)
	{
		// Only the first two orders are summarised, joined by ':'. Example: two type-0 orders give
		// 0:A:1.5:0:B:2.0. An empty list sends nothing.
		if (orderInfoCountDowns.size() >= 2)
		{
			OrderInfo orderInfo1 = orderInfoCountDowns.get(0).getOrderInfo();
			OrderInfo orderInfo2 = orderInfoCountDowns.get(1).getOrderInfo();
			StringBuffer strBuffer = new StringBuffer();
			appendOrderSummary(orderInfo1, strBuffer);
			appendOrderSummary(orderInfo2, strBuffer.append(":"));
			sendGroupMessage(strBuffer.toString());
		}
		else if (orderInfoCountDowns.size() == 1)
		{
			OrderInfo orderInfo = orderInfoCountDowns.get(0).getOrderInfo();
			StringBuffer buffer = new StringBuffer();
			appendOrderSummary(orderInfo, buffer);
			sendGroupMessage(buffer.toString());
		}
	}

	@Override
	public void stop()
	{
		// The filter is unsubscribed before the session closes, and paused is set last.
		connection.unsubscribe(packetFilter);
		connection.close();
		context.unregisterReceiver(logoutReceiver);
		paused = true;
	}

	@Override
	public void suspend()
	{

	}

	@Override
	public void onLevel(int level)
	{

	}

	public void sendKick()
	{
		// The kick and finish messages carry the same text, beenkick. Only the destination
		// differs.
		StringPacket packet = new StringPacket("com.selnoren.groupchat", "kick", "beenkick");
		packet.addTag(String.valueOf(TaxiApp.getInstance().hashCode()));
		connection.post(packet);
	}

	public void sendFinish()
	{
		StringPacket packet = new StringPacket("com.selnoren.groupchat", "finish", "beenkick");
		packet.addTag(String.valueOf(TaxiApp.getInstance().hashCode()));
		connection.post(packet);
	}

}
