/*
 * Wraps a Trigger so it can be sent on channel 4 and cached. The constructor reads the trigger
 * class's @MessageType name, and getCacheBean serializes the whole request to JSON inside a
 * RequestCacheBean keyed by the current user's did and the trigger id. Jackson writes the trigger
 * under the key triger.
 */
package com.selnoren.taxi.driver.business.messages.models;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.registry.MessageType;
import com.selnoren.taxi.driver.domain.RequestCacheBean;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.spec.CacheablePacket;
import com.selnoren.taxi.util.JsonUtils;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MessageRequest implements ChannelProvider, CacheablePacket {
	private Trigger message = null;
	private String type = null;
	
	public MessageRequest() {
	}
	
	public MessageRequest(Trigger message) {
		this.message = message;
		// The trigger's class must carry @MessageType; otherwise getAnnotation returns null and
		// this line throws NullPointerException.
		type = message.getClass().getAnnotation(MessageType.class).name();
	}
	
	@JsonProperty("triger")
	public Trigger getMessage() {
		return message;
	}

	@JsonIgnore
	@Override
	public RequestCacheBean getCacheBean() {
		UserInfo info = App.getInstance2().getUserInfo();
		// Without user info there is no did to key the record, so null is returned.
		if(info == null) {
			return null;
		}
		String data = JsonUtils.toJson(this);
		return new RequestCacheBean(info.getDid(), message.id(), 
				8301, data,
				1,
				4,
				type);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public int channel() {
		return 4;
	}
}
