package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

public class SearchChannelInfoRequest extends BaseBuessDataPacket {

	private static final long serialVersionUID = 850979392578535833L;
	/**
	 * 渠道号
	 */
	private String channel;
	/**
	 * 城市ID
	 */
	private String cid;

	public SearchChannelInfoRequest(String channel, String cid) {
		super(60006);
		this.channel = channel;
		this.cid = cid;
	}

	@Override
	public void fillParameters(Envelope e) {
		super.fillParameters(e);
		// Exactly one key is sent: cid whenever it is non-null, otherwise channel. An empty cid
		// still counts as set, unlike SearchChannelRequest.
		if (cid == null) {
			e.putExtra("channel", channel);
		} else {
			e.putExtra("cid", cid);
		}

	}

	/**
	 * @return the channel
	 */
	public String getChannel() {
		return channel;
	}

	/**
	 * @return the cid
	 */
	public String getCid() {
		return cid;
	}

	/**
	 * @param channel
	 *            the channel to set
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * @param cid
	 *            the cid to set
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}

}
