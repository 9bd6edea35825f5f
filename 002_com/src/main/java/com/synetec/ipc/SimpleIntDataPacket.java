/*
 * TcpDataPacket with format FORMAT_INT whose body is one int written after the common header
 * fields; newInstance reads such packets back in the same field order.
 */
package com.synetec.ipc;

import java.io.DataOutputStream;
import java.io.IOException;

public class SimpleIntDataPacket extends TcpDataPacket {
	private int content = -1;
	
	public SimpleIntDataPacket(String pgName,String clazzName,int features,int content) {
		super(pgName,clazzName, FORMAT_INT,features);
		this.content = content;
	}
	
	public SimpleIntDataPacket(String pgName, String clazzName, int content) {
		super(pgName,clazzName, FORMAT_INT);
		this.content = content;
	}

	
	@Override
	public void onTranscat(DataOutputStream dos) throws IOException {
		super.onTranscat(dos);
		dos.writeInt(content);
	}


	public int getContent() {
		return content;
	}

}
