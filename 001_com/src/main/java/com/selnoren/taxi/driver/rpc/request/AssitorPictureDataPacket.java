/*
 * File upload packet for a picture that adds a qtype value to the bundle filled by FilePacket.
 */
package com.selnoren.taxi.driver.rpc.request;

import android.os.Bundle;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.http.FilePacket;

public class AssitorPictureDataPacket extends FilePacket {

	private String qtype = null;
	
	public AssitorPictureDataPacket(String filePath, String ext, String qtype) {
		super(filePath, ext);
		this.qtype = qtype;
		
	}

	@Override
	public int getCmd() {
		// Command code -1, type "3" and no retry are the fixed values for this upload.
		return -1;
	}

	@Override
	public String getType() {
		return String.valueOf(3);
	}
	
	@Override
	public void fill(Bundle bundle) {
		// The parent fills its file fields first, then qtype is added.
		super.fill(bundle);
		bundle.putString("qtype", qtype);
	}

	@Override
	public boolean retryAble(ChannelProvider provider) {
		return false;
	}

}
