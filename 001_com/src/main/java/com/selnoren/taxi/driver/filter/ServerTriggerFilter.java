/*
 * Transaction filter for server trigger responses, matched by topic and optionally by feature
 * bits.
 */
package com.selnoren.taxi.driver.filter;

import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionFilter;

public class ServerTriggerFilter implements TransactionFilter {

	private String topic = null;
	private int state = 0;
	private int features = 0;

	public ServerTriggerFilter(String topic) {
		this.topic = topic;
	}

	@Override
	public int getPriority() {
		return state;
	}

	@Override
	public boolean accept(TransactionResult data) {
		boolean accepted = false;
		ChannelProvider provider = data.getResponse();
		if ( provider instanceof ServerTriger) {
			Trigger trigger = (Trigger) provider;
			// The state is recorded for every ServerTriger response, matching or not, and
			// getPriority returns the latest one.
			state = trigger.state();
			// Topics compare ignoring case. While features is 0, as it is from construction, the
			// feature clause passes and the topic alone decides; a positive features value would
			// need at least one bit in common with the trigger's features.
			accepted = topic.equalsIgnoreCase(trigger.topic()) && (0 == features || ((trigger.features() & features) > 0 && features > 0));
		}
		return accepted;
	}

}
