/*
 * Filters incoming packets for the session subscription. It accepts only TcpDataPackets on channel
 * 5 whose header contains the account's app code as text and whose command is order_plugin, kick,
 * finish or location, compared without regard to case.
 */
package com.selnoren.groupchat.controller;

import com.selnoren.groupchat.app.App;
import com.synetec.ipc.TcpDataPacket;
import com.synetec.networks.sender.RemoteObject;
import com.synetec.networks.subsribe.Subscribe;

final class OrderSubscribe implements Subscribe {
	
	OrderSubscribe(SessionController controller){}

	@Override
	public final int topic() {
		return 0;
	}

	@Override
	public final boolean with(RemoteObject task) {
		if (task.target().channel() != 5) {
			return false;
		}
		if(!(task.target() instanceof TcpDataPacket)) {
			return false;
		}
		
		TcpDataPacket pack = (TcpDataPacket)task.target();
		if (!pack.getHeader().contains(String.valueOf(App.getApp().getAccount().getAppCode()))) {
			return false;
		}
		
		return "order_plugin".equalsIgnoreCase(pack.getCmd())
				|| "kick".equalsIgnoreCase(pack.getCmd())
				|| "finish".equalsIgnoreCase(pack.getCmd())
				|| "location".equalsIgnoreCase(pack.getCmd());
	}

}
