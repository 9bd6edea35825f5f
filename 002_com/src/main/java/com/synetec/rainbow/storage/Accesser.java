/*
 * Appends byte payloads to a shared data file and reads them back by URL, adding one index record
 * and one map entry per append. Every instance from one DataMirror shares its channels, map, write
 * lock and running flag, so appends are serialised across instances and all of them stop once the
 * mirror is released.
 */
package com.synetec.rainbow.storage;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class Accesser {

	private final RandomAccessFile dxchannel;
	private final FileChannel isochannel;
	private final Map<String, Record> recordMap;
	
	private final Object writeLocker;
	
	private final AtomicBoolean runable;
	
	public Accesser(RandomAccessFile dxchannel, FileChannel isochannel, Map<String, Record> recordMap, Object writeLocker, AtomicBoolean runable){
		this.dxchannel = dxchannel;
		this.isochannel = isochannel;
		this.recordMap = recordMap;
		this.writeLocker = writeLocker;
		this.runable = runable;
	}
	
	/**
	 * The buffer must start with an 8-byte length; e.g. length 5 then 5 bytes leaves position and
	 * start at 8, so the first byte lands at offset.
	 */
	public void push(String url, ByteBuffer buffer) {
		
		if(!runable.get()) return;
		
		synchronized (writeLocker) {
			try {
				
				long offset = isochannel.size();
				// the buffer starts with the payload length
				long length = buffer.getLong();
				long start = buffer.position();
				while(buffer.hasRemaining()){
					isochannel.write(buffer, offset + buffer.position() - start);
				}
				
				// The record and map entry are added only after the bytes are written, so pull
				// finds the URL only once its payload is in the file.
				Record record = new Record(url, offset, length);
				record.write(dxchannel);
				recordMap.put(url, record);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean contains(String url) {
		
		return recordMap.containsKey(url);
	}
	public void push(String url, InputStream is) {
		
		// The first stored body for a URL wins; the stream is closed either way.
		if(!runable.get() || recordMap.containsKey(url)) {
			closeQuietly(is);
			return;
		}
		
		synchronized (writeLocker) {
			
			try {
				
				long offset = isochannel.size();
				long length = 0;
				
				byte[] arr = new byte[30 * 1024];
				int len;
				while((len = is.read(arr)) != -1){
					ByteBuffer buffer = ByteBuffer.wrap(arr, 0, len);
					while(buffer.hasRemaining()){
						// Positional writes leave the channel position alone; e.g. reads of 30720
						// then 100 bytes put the second chunk at offset + 30720 and record length
						// 30820.
						isochannel.write(buffer, offset + length + buffer.position());
					}
					
					length += len;
				}
				
				Record record = new Record(url, offset, length);
				record.write(dxchannel);
				recordMap.put(url, record);
				
				is.close();
				
			} catch (IOException e) {
				e.printStackTrace();
				closeQuietly(is);
			}
		}
	}
	
	private static void closeQuietly(InputStream is) {
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public ByteBuffer pull(String url){
		
		if(!runable.get() || !recordMap.containsKey(url)) return null;
		
		Record record = recordMap.get(url);
		ByteBuffer buffer;
		
		synchronized (isochannel) {
			try {
				long offset = record.getOffset();
				long length = record.getLength();
				// Rejects records that run past the file end; e.g. offset 100 and length 50 in a
				// 120-byte file give null.
				if(offset < 0 || length < 0 || length > Integer.MAX_VALUE
						|| length > isochannel.size() - offset){
					return null;
				}
				buffer = ByteBuffer.allocate((int) length);
				isochannel.position(offset);
				isochannel.read(buffer);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		return buffer;
	}
}
