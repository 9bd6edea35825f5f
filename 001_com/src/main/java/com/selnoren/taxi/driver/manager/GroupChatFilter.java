/*
 * Decides which network responses reach the group chat manager's listener. It accepts only
 * TcpDataPacket2 responses on channel 5 whose tag contains this app instance's hash code and whose
 * destination is one of seven names, compared without regard to case.
 */
package com.selnoren.taxi.driver.manager;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.ipc.TcpDataPacket2;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionFilter;

 class GroupChatFilter implements TransactionFilter {

	 final GroupChatManager owner;

	 GroupChatFilter(GroupChatManager owner) {
		this.owner = owner;
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public boolean accept(TransactionResult transactionResult) {
		boolean accept = false;
		// channel() is read before the type check, so getResponse() must be non-null here.
		if (transactionResult.getResponse().channel() == 5 && transactionResult.getResponse() instanceof TcpDataPacket2) {
			TcpDataPacket2 tcpDataPacket2 = (TcpDataPacket2) transactionResult.getResponse();
			// The tag must contain the decimal hash code of App.getInstance2(). Because this is a
			// contains check, a tag carrying other text around that number also passes.
			if (tcpDataPacket2.getTag().contains(String.valueOf(App.getInstance2().hashCode()))
					&& ("channelInfo".equalsIgnoreCase(tcpDataPacket2.getDestination())
					|| "order".equalsIgnoreCase(tcpDataPacket2.getDestination())
					|| "sound".equalsIgnoreCase(tcpDataPacket2.getDestination())
					|| "ut".equalsIgnoreCase(tcpDataPacket2.getDestination())
					|| "closebringfront".equalsIgnoreCase(tcpDataPacket2.getDestination())
					|| "orderSlience".equalsIgnoreCase(tcpDataPacket2.getDestination())
					|| "location_from_plugin".equalsIgnoreCase(tcpDataPacket2.getDestination()))) {
				accept = true;
			}
		}
		return accept;
	}
}
