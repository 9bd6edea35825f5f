/*
 * TcpDataPacket with format FORMAT_TEXT whose body is one string written with writeUTF after the
 * common header fields, matching what newInstance reads for that format.
 */
package com.synetec.ipc;

import java.io.DataOutputStream;
import java.io.IOException;

public class SimpleTextDataPacket extends TcpDataPacket {
	private String content = null;
	
	public SimpleTextDataPacket(String pgName, String clazzName,int features,String content) {
		super(pgName,clazzName, FORMAT_TEXT,features);
		this.content = content;
	}
	
	public SimpleTextDataPacket(String pgName, String clazzName, String content) {
		super(pgName,clazzName, FORMAT_TEXT);
		this.content = content;
	}
	
	
	@Override
	public void onTranscat(DataOutputStream dos) throws IOException {
		super.onTranscat(dos);
		// A null content makes writeUTF throw NullPointerException.
		dos.writeUTF(content);
	}


	public String getContent() {
		return content;
	}

}
