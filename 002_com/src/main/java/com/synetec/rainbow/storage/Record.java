package com.synetec.rainbow.storage;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One index entry of a DataMirror: the url and where its bytes lie in the .iso file. In the .dx
 * index file it is written as the url (UTF), the offset and the length.
 */
public class Record {
	private String url = null;
	private long offset = 0;
	private long length = 0;

	public Record() {
	}

	public Record(String url, long offset, long length) {
		this.url = url;
		this.offset = offset;
		this.length = length;
	}

	public void read(RandomAccessFile dxchannel) throws IOException {
		url = dxchannel.readUTF();
		offset = dxchannel.readLong();
		length = dxchannel.readLong();
	}

	public void write(RandomAccessFile dxchannel) throws IOException {
		dxchannel.writeUTF(url);
		dxchannel.writeLong(offset);
		dxchannel.writeLong(length);
	}

	public String getUrl() {
		return url;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public long getLength() {
		return length;
	}
}
