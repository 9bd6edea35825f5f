/*
 * Lists the app's class names that pass a ClassFilter. The first call on a thread reads every
 * entry name from the app's dex file into a per-thread cache while filtering, and falls back to
 * the directory or jar this class was loaded from when no dex names are found. Later calls on that
 * thread only filter the cached names. clearCache empties just the calling thread's list, so that
 * thread's next call scans again.
 */
package com.selnoren.taxi.driver.networking.scanner;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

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
		if(bag.isEmpty()) {
			DexFile dexFile = null;
			try {
	            // If opening or reading the dex fails, the exception is swallowed; names read
	            // before it stay cached, and the fallback below runs only when none were read.
	            dexFile = new DexFile(context.getApplicationInfo().sourceDir);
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
			} finally {
				if(dexFile != null) {
					try {
						dexFile.close();
					} catch (Exception e) {
					}
				}
			}
			// Without a dex (a plain JVM host), the app's classes are read from where this
			// class was loaded.
			if(bag.isEmpty()) {
				for(String name : listCodeSource()) {
					bag.add(name);
					if(filter.accept(name)) {
						classes.add(name);
					}
				}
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
	
	private static List<String> listCodeSource() {
		List<String> names = new ArrayList<String>();
		try {
			String self = ClassScanner.class.getName().replace('.', '/') + ".class";
			URL url = ClassScanner.class.getClassLoader().getResource(self);
			if("file".equals(url.getProtocol())) {
				String path = new File(url.toURI()).getPath();
				// Cutting the resource path off the file path leaves the class-path root, e.g.
				// /out/com/selnoren/taxi/driver/networking/scanner/ClassScanner.class becomes
				// /out/.
				listDirectory(new File(path.substring(0, path.length() - self.length())), "", names);
			} else if("jar".equals(url.getProtocol())) {
				JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
				Enumeration<JarEntry> entries = jar.entries();
				while (entries.hasMoreElements()) {
					String entry = entries.nextElement().getName();
					if(entry.endsWith(".class")) {
						// Drops the six-character ".class" suffix and turns slashes into dots, so
						// "a/b/C.class" becomes "a.b.C".
						names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
					}
				}
			}
		} catch (Exception e) {
		}
		// A missing resource or an unreadable jar ends the listing with whatever names were
		// already gathered.
		return names;
	}

	private static void listDirectory(File dir, String prefix, List<String> names) {
		File[] files = dir.listFiles();
		if(files == null) {
			return;
		}
		for(File file : files) {
			if(file.isDirectory()) {
				// Each directory level adds its name and a dot to the prefix, so com/x/Y.class
				// under the root yields com.x.Y.
				listDirectory(file, prefix + file.getName() + ".", names);
			} else if(file.getName().endsWith(".class")) {
				names.add(prefix + file.getName().substring(0, file.getName().length() - 6));
			}
		}
	}

	public void clearCache() {
		List<String> bag = cache.get();
		if(bag != null)
			bag.clear();
	}
}
