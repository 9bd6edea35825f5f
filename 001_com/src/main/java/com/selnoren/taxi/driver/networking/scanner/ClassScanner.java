package com.selnoren.taxi.driver.networking.scanner;

import android.content.Context;

import dalvik.system.DexFile;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the class names in the app's dex that pass a filter.
 */
public class ClassScanner {
	//按线程缓存dex中的所有类名
	private static ThreadLocal<List<String>> cache = new ThreadLocal<List<String>>();
	private Context context = null;
	
	public ClassScanner(Context context) {
		this.context = context;
	}
	
	public Iterator<String> findClasses(ClassFilter filter) {
		String className = null;
		List<String> classes = new ArrayList<String>();
		List<String> bag = cache.get();
		if(null ==bag) {
			bag = new ArrayList<String>();
			cache.set(bag);
		}
		// The first call on a thread reads the dex and fills that thread's cache. Later calls on
		// the same thread filter the cached names. Any exception silently ends the read.
		if(bag.isEmpty()) {
			try {
	            DexFile dexFile = new DexFile(context.getApplicationInfo().sourceDir);
	            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
	            Enumeration<String> dexEntries = dexFile.entries();
	            while (dexEntries.hasMoreElements()) {
					className = dexEntries.nextElement();
					bag.add(className);
					if(filter.accept(className)) {
						classes.add(className);
					}
	            }
			} catch (Exception e) {
			}
		}else {
			for(String item : bag) {
				if(filter.accept(item)) {
					classes.add(item);
				}
			}
		}
		
		return classes.iterator();
	}
	
	/**
	 * Clears only the calling thread's cache.
	 */
	public void clearCache() {
		List<String> bag = cache.get();
		if(bag != null)
			bag.clear();
	}
}
