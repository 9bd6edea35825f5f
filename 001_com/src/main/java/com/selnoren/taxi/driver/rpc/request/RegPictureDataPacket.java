/*
 * Uploads one picture file as a FilePacket whose command code and type come from the caller, with
 * chunking turned off and no retry.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.http.FilePacket;

public class RegPictureDataPacket extends FilePacket {
	private String type = null;
	private int cmd;
	

	public RegPictureDataPacket(String filePath, String picId, int cmd, String type) {
		super(filePath,picId);
		this.type = type;
		this.cmd = cmd;
		// Chunking is off, so the file is sent in one piece.
		this.setChunkedAble(false);
	}
	@Override
	public int getCmd() {
		return cmd;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public boolean retryAble(ChannelProvider channelProvider) {
		// Returns false for any channel, so a failed upload is never resent by this packet.
		return false;
	}
}
