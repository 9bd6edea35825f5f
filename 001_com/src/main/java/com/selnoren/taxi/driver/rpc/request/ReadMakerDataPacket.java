/*
 * Wraps a ManualMsgAck in a packet built with code 9, putting the whole ack object under the
 * single key "request" after the base parameters.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.domain.message.ManualMsgAck;

public class ReadMakerDataPacket extends BaseBusinessTcpDataPacket {

	private ManualMsgAck ack = null;

	public ReadMakerDataPacket(ManualMsgAck ack) {
		super(9);
		this.ack = ack;

	}

	@Override
	public void fillParameters(Envelope e) {
		super.fillParameters(e);
		e.putExtra("request", ack);
	}
}
