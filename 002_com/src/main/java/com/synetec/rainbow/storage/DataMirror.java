/*
 * Keeps a size-limited store at a base path as two files: one holding the data and one holding
 * index records. prepare opens both files, loads every index record into a concurrent map keyed by
 * URL and sets the running flag. accesser hands the shared channels, map, lock and flag to
 * callers, and release clears the flag and closes the files. prepare must run before accesser,
 * since the data channel is null until then.
 */
package com.synetec.rainbow.storage;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataMirror {

	public static final String DX_EXT = ".dx";
	public static final String ISO_EXT = ".iso";
	
	private static final String TAG = "DataMirror";
	
	private final String path;
	private final long maxSize;
	
	private RandomAccessFile dxchannel = null;
	private RandomAccessFile isochannel = null;
	private Map<String, Record> recordMap = new ConcurrentHashMap<String, Record>();
	
	private Object writeLocker = new Object();
	
	private AtomicBoolean runable = new AtomicBoolean(false);
	
	public DataMirror(String path){
		this.path = path;
		// The default limit is 1024 * 1024 bytes, 1 MiB.
		this.maxSize = 1024 * 1024;
	}
	
	public DataMirror(String path, long maxSize){
		this.path = path;
		this.maxSize = maxSize;
	}
	
	public void prepare(){
		
		// A second prepare without release throws IllegalAccessError.
		if(runable.get()) 
			throw new IllegalAccessError("DataMirror:"+ path + " has inited...");
		
		File dest = new File(path);
		File parent = new File(dest.getParent());
		parent.mkdirs();
		
		File dxdest = new File(path + DX_EXT);

		try {
			dxchannel = new RandomAccessFile(dxdest, "rw");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		File isodest = new File(path + ISO_EXT);
		try {
			isochannel = new RandomAccessFile(isodest, "rw");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		// load the index of stored records
		List<Record> reocords = new LinkedList<Record>();
		long length = 0;
		try {
			// Records are read back to back until the file pointer reaches the end; a later record
			// for the same URL replaces an earlier one in the map.
			while(dxchannel.getFilePointer() < dxchannel.length()){
				Record record = new Record();
				record.read(dxchannel);
				reocords.add(record);
				
				length += record.getLength();
				recordMap.put(record.getUrl(), record);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		runable.set(true);
	}
	
	/**
	 * Drops records from the head of the list while length exceeds maxSize, summing their lengths
	 * into offset; e.g. removing records of 300 and 200 bytes gives offset 500, and a remaining
	 * record at 600 is rewritten at 100 in a fresh index file.
	 */
	private void freeMemory(List<Record> reocords, long length){
		
		if(!runable.get() || reocords.isEmpty()) return;
		
		Iterator<Record> records = reocords.iterator();
		long offset = 0;
		while(length > maxSize && records.hasNext()){
			Record rd = records.next();
			offset += rd.getLength();
			records.remove();
			
			Log.d(TAG, "free:"+ rd.getUrl() +" size:"+ rd.getLength());
		}
		
		if(offset > 0){
			
			try {
				isochannel.getChannel().truncate(offset);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// rewrite the index with shifted offsets
			File dxdest = new File(path + DX_EXT);
			dxdest.delete();
			try {
				dxchannel = new RandomAccessFile(dxdest, "rw");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			records = reocords.iterator();
			while(records.hasNext()){
				Record rd = records.next();
				rd.setOffset(rd.getOffset() - offset);
				try {
					rd.write(dxchannel);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				Log.d(TAG, rd.getUrl()+" offset:"+ rd.getOffset());
			}
		}
	}
	
	public Accesser accesser(){
		return new Accesser(dxchannel, isochannel.getChannel(), recordMap, writeLocker, runable);
	}
	
	public void release(){
		if(!runable.get()) 
			throw new IllegalAccessError("DataMirror:"+ path + " not inited...");
		
		// The flag is cleared before closing, so accessers sharing it stop pushing and pulling.
		runable.set(false);
		
		try {
			dxchannel.close();
			isochannel.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
