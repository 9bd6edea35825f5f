/*
 * Transaction filter that accepts results whose request is an OrderPacket tagged with the given
 * topic, ignoring case; the response is not examined.
 */
package com.selnoren.taxi.driver.filter;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionFilter;
import com.selnoren.taxi.driver.rpc.order.OrderPacket;

public class StringTopicFilter implements TransactionFilter {
    private String topic = null;
	private int lastState = 0;

    public StringTopicFilter(String topic) {
       this.topic = topic;
    }

	@Override
	public int getPriority() {
		return lastState;
	}
    @Override
    public boolean accept(TransactionResult data) {
        boolean accepted = false;
        final ChannelProvider provider = data.getRequest();
        if(provider != null && provider instanceof OrderPacket) {
            final OrderPacket packet = (OrderPacket) provider;
	        // The level of every OrderPacket request is kept even when the tag does not match, and
	        // getPriority returns the latest one.
	        lastState = packet.getLevel();
            accepted = topic.equalsIgnoreCase(packet.getTag());
        }
        return accepted;
    }

}
