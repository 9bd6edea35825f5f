/*
 * Picks a storage directory and keeps one prepared DataMirror per path, created on first request.
 * release releases every mirror and empties the map.
 */
package com.synetec.rainbow.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class StorageManager {
	
	private final Context context;
	private final String packName;
	
	private Map<String, DataMirror> mirrors = new HashMap<String, DataMirror>();
	
	public StorageManager(Context context){
		this.context = context;
		this.packName = context.getPackageName();
	}
	
	public File getAvliableDir(){
		
		// Uses external storage under the package name when it is mounted, otherwise the app's
		// cache directory.
		boolean monted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		return monted ? new File(Environment.getExternalStorageDirectory(), packName) : context.getCacheDir();
	}
	
	/**
	 * Synchronised so two callers cannot create and prepare two mirrors for the same path string.
	 */
	public synchronized DataMirror getDataMirror(String path){

		DataMirror mirror = null;
		if(mirrors.containsKey(path)){
			mirror = mirrors.get(path);
		}else{
			mirror = new DataMirror(path);
			mirrors.put(path, mirror);
			mirror.prepare();
		}
		return mirror;
	}
	
	public void release(){
		for(DataMirror mirror : mirrors.values())
			mirror.release();
		mirrors.clear();
	}
}
