/*
 * TCP business packet base holding a command code and the current user's did and idx, both
 * captured once at construction; fillParameters writes idx and did, and channel() returns 4.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;

/** 业务tcp包抽象
 */
public class BaseBusinessTcpDataPacket implements ChannelProvider {


	private String did = null;
	private int cmd = 0;
	private int idx = 0;

	public BaseBusinessTcpDataPacket(int cmd) {
		this.cmd = cmd;
		UserInfo user = App.getInstance2().getUserInfo();
		// With no user, did becomes an empty string and idx keeps its default of 0.
		if (user == null) {
			this.did = "";
		}else {
			this.did = user.getDid();
			this.idx = user.getIdx();
		}
		
	}
	
	
	@Override
	public int channel() {
		return 4;
	}

	

	public void fillParameters(Envelope envelope) {
		envelope.putExtra("idx", idx);
		envelope.putExtra("did", did);
	}
	
	/**
	 * 获取cmd
	 */
	public int getCmd() {
		return cmd;
	}

	
}
