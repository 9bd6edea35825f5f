/*
 * Base for form-upload packets on the HTTP file channel. It fixes the content type to a
 * URL-encoded form and leaves path, type, file name and command to subclasses.
 */
package com.synetec.networks.datapacketes.http;

import android.os.Bundle;

import com.synetec.networks.datapacketes.DataPacket;

public abstract class DefaultFormDataPacket implements DataPacket {

	private final String contentType = "application/x-www-form-urlencoded";

	@Override
	public int channel() {
		return CHANNEL_HTTP_FILE;
	}

	public abstract String getPath();

	public String getContentType() {
		return contentType;
	}

	public abstract String getType();

	public abstract String getFileName();

	public abstract int getCmd();

	/**
	 * Does nothing by default; subclasses put their own fields into the Bundle.
	 */
	public void fill(Bundle param) {

	}
}
