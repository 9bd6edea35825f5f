/*
 * Finds annotated classes through a ClassScanner and wires them up. loadHandlers instantiates
 * every @Register class as a TransactionListener and subscribes it to the current Session2 with a
 * NoticeFilter built from the annotation. loadPolicies maps each @Policy id to a PolicyEntry.
 * loadHandlers must run first, because it creates the scanner and the session that loadPolicies
 * and release use.
 */
package com.selnoren.taxi.driver.business.messages.registry;

import android.content.Context;

import com.selnoren.taxi.driver.filter.NoticeFilter;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.scanner.AnnotationClassFilter;
import com.selnoren.taxi.driver.networking.scanner.ClassScanner;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HandlerRegistry {
	private Context context = null;
	private Session2 session = null;
	private ClassScanner classScanner = null;
	
	public HandlerRegistry(Context context) {
		this.context = context;
	}
	
	private void registerHandler(String className) {
		Class handler = null;
		try {
			handler = Class.forName(className);
			// Needs a public no-argument constructor and a class implementing TransactionListener;
			// the three caught exceptions skip only this handler, but a failed cast is not caught.
			TransactionListener listener = (TransactionListener) handler.newInstance();
			Register register = (Register) handler.getAnnotation(Register.class);
			// The annotation's name and priority, 7 when unset, form the subscription filter.
			session.subscribe(new NoticeFilter(register.name(), register.priority()), listener);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	public void loadHandlers() {
		session = Session2.current();
		classScanner = new ClassScanner(context);
		AnnotationClassFilter classFilter = new AnnotationClassFilter(Register.class);
		Iterator<String> iter = classScanner.findClasses(classFilter);
		while (iter.hasNext()) {
			String name = iter.next();
			registerHandler(name);
		}
	}

	public Map<String, PolicyEntry> loadPolicies() {
		AnnotationClassFilter classFilter = new AnnotationClassFilter(Policy.class);
		Iterator<String> iter = classScanner.findClasses(classFilter);
		Map<String, PolicyEntry> entries = new HashMap<String, PolicyEntry>();
		while (iter.hasNext()) {
			String name = iter.next();
			try {
				Class clazz = Class.forName(name);
				Policy policy = (Policy) clazz.getAnnotation(Policy.class);
				// A duplicate id overwrites the earlier entry, so the last class scanned wins;
				// unloadable classes are skipped without notice.
				entries.put(policy.id(), new PolicyEntry(name, policy));
			} catch (ClassNotFoundException e) {
			}
		}
		// The scan cache is kept from loadHandlers through this scan and cleared afterwards.
		classScanner.clearCache();
		return entries;
	}
	
	public void release() {
		classScanner.clearCache();
		// Closes the session taken in loadHandlers.
		session.close();
	}
}
