/*
 * Describes one file to upload by name and path. The type defaults to zip and the command to
 * 90004, and both can be changed through the setters before sending.
 */
package com.synetec.networks.datapacketes.http;

import android.os.Bundle;

public class FileDataPacket extends DefaultFormDataPacket {

	private String fileName = null;
	private String filePath = null;
	private String type = "zip";
	private int cmd = 90004;

	public FileDataPacket(String fileName, String filePath) {
		this.fileName = fileName;
		this.filePath = filePath;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	@Override
	public String getFileName() {
		return this.fileName;
	}

	/**
	 * Only the file name goes into the Bundle; the path is exposed through getPath instead.
	 */
	@Override
	public void fill(Bundle param) {
		param.putString("fileName", fileName);
	}

	@Override
	public String getPath() {
		return this.filePath;
	}

	@Override
	public String getType() {
		return this.type;
	}

	@Override
	public int getCmd() {
		return this.cmd;
	}

}
