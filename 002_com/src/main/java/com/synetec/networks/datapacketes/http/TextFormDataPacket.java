/*
 * Uploads a text body as a form with type text and command 90004. There is no file, so path and
 * file name are null.
 */
package com.synetec.networks.datapacketes.http;

import android.os.Bundle;

public class TextFormDataPacket extends DefaultFormDataPacket {

	private String content = null;

	public TextFormDataPacket(String content) {
		this.content = content;
	}

	/**
	 * The content goes into the Bundle under the key txt.
	 */
	@Override
	public void fill(Bundle param) {
		param.putString("txt", content);
	}

	public String getContent() {
		return content;
	}

	@Override
	public String getPath() {
		return null;
	}

	@Override
	public String getType() {
		return "text";
	}

	@Override
	public int getCmd() {
		return 90004;
	}

	@Override
	public String getFileName() {
		return null;
	}

}
