/*
 * Base packet for the local-socket IPC. It carries a target package name, a command, a format
 * code, feature bits and a '|'-joined header, and it defines the wire layout. onTranscat writes
 * package, command, header, format and features in that order, and subclasses append a body.
 * newInstance reads the same order back and picks the subclass from the format.
 */
package com.synetec.ipc;

import android.text.TextUtils;

import com.synetec.networks.datapacketes.DataPacket;
import com.synetec.networks.datapacketes.features.DebugSupport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TcpDataPacket implements DataPacket,DebugSupport {
	public final static int FORMAT_TEXT = 0;
	public final static int FORMAT_JSON = 1;
	public final static int FORMAT_XML = 2;
	public final static int FORMAT_BYTES = 3;
	public final static int FORMAT_INT = 4;
	
	/**
	 * Bit flag; when it is set, LocalSender waits for a reply packet after sending.
	 */
	public final static int FEATURE_ACK = 1;
	
	private final String pgName;
	private final String cmd;
	private final int format;
	private int features = 0;
	private String header = null;
	
	public TcpDataPacket(String pgName,String cmd,int format,int features){
		super();
		this.pgName = pgName;
		this.cmd = cmd;
		this.format = format;
		this.features = features;
	}
	
	public TcpDataPacket(String pgName, String cmd,int format) {
		this(pgName, cmd,format,0);
	}

	public void addHeader(String header){
		// For example, adding "x" then "y" gives "x|y". A value already contained in the header,
		// even as a substring, is not added again.
		if(TextUtils.isEmpty(this.header)){
			this.header = header;
		}else if(!this.header.contains(header)){
			this.header += "|"+header;
		}
	}

	public String getHeader() {
		return header;
	}
	
	public void addFeatures(int features){
		this.features |= features;
	}
	
	public boolean hasFeature(int features){
		// True when any of the given bits is set; with features 1, hasFeature(FEATURE_ACK)
		// computes 1 & 1 = 1.
		return (this.features & features)>0;
	}

	public String getPgName() {
		return pgName;
	}

	@Override
	public int channel() {
		return CHANNEL_REMOTE;
	}
	
	public String getCmd() {
		return cmd;
	}

	public int getFormat() {
		return format;
	}
	
	public static TcpDataPacket newInstance(DataInputStream dis) throws IOException{
		TcpDataPacket packet = null;
		String pgName = dis.readUTF();
		String clazzName = dis.readUTF();
		String header = dis.readUTF();
		int format = dis.readInt();
		int features = dis.readInt();
		// Only the text and int formats are decoded; any other format returns null without reading
		// a body.
		switch (format) {
		case TcpDataPacket.FORMAT_TEXT:
			packet = new SimpleTextDataPacket(pgName, clazzName,features, dis.readUTF());
			packet.addHeader(header);
			break;
		case TcpDataPacket.FORMAT_INT:
			packet = new SimpleIntDataPacket(pgName, clazzName,features, dis.readInt());
			packet.addHeader(header);
			break;

		default:
			break;
		}
		return packet;
	}
	
	public void onTranscat(DataOutputStream dos) throws IOException{
		dos.writeUTF(pgName);
		dos.writeUTF(cmd);
		// A null header is written as an empty string, since writeUTF does not accept null.
		dos.writeUTF((TextUtils.isEmpty(header))?"":header);
		dos.writeInt(format);
		dos.writeInt(features);
	}

	@Override
	public String consoleLine() {
		return pgName+","+cmd+","+format;
	}
}
