/*
 * A FilePacket whose name and path are both "trunk". It never retries and always uses channel 7;
 * the other overrides only delegate to the parent classes.
 */
package com.selnoren.taxi.driver.networking.datapacketes.http;

import android.os.Bundle;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;

import java.io.IOException;
import java.io.InputStream;

public class TrunkFilePacket extends FilePacket {

	public TrunkFilePacket() {
		super("trunk", "trunk");
	}

	@Override
	public void attach(Bundle bundle) {
		super.attach(bundle);
	}

	@Override
	public boolean retryAble(ChannelProvider result) {
		return false;//禁止重试
	}

	/**
	 * Final, so subclasses cannot move it off channel 7.
	 */
	@Override
	public final int channel() {
		return 7;
	}

	@Override
	public InputStream openIputStream() {
		return super.openIputStream();
	}

	@Override
	public void closeInputStream() throws IOException {
		super.closeInputStream();
	}
	
	@Override
	public String url(){
		return super.url();
	}
}
