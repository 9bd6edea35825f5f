/*
 * Process-wide singleton that creates and registers the managers on load, then passes each
 * lifecycle event to all of them in insertion order: watchdog, session, config. onLoaded must run
 * before anything fetches a manager, because the map starts empty and onTerminate empties it
 * again. A working flag gates onWork and onOffWork, so a repeated call notifies the managers only
 * when the state changes.
 */
package com.synetec.mangers;

import android.content.Context;

import com.synetec.configer.Account;
import com.synetec.configer.PluginMeta;
import com.synetec.networks.SessionManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class WorkClient {
	
	public static final String MANAGER_WATCH_DOG = "watchdog";
	public static final String MANAGER_CONFIG = "config_manager";
	public static final String MANGAER_SESSION = "SessionManager";
	
	private static WorkClient model = new WorkClient();
	/**
	 * LinkedHashMap keeps registration order, so every loop below visits the managers in the same
	 * sequence.
	 */
	private Map<String, Manager> managers = new LinkedHashMap<String, Manager>(10);
	private AtomicBoolean onWorking = new AtomicBoolean(false);
	
	private WorkClient() {
		
	}
	
	public static WorkClient getInstance() {
		return model;
	}
	
	/**
	 * Returns null for an unknown id or before onLoaded. Callers cast the result to the concrete
	 * type.
	 */
	public Manager getManager(String id) {
		return this.managers.get(id);
	}
	
	/**
	 * Calling this again replaces the managers under the same keys with new instances.
	 */
	public void onLoaded(Context context, PluginMeta meta) {
		this.onWorking.set(false);
		WatchDog dog = new WatchDog();
		this.managers.put(MANAGER_WATCH_DOG, dog);
		this.managers.put(MANGAER_SESSION, new SessionManager());
		ConfigerManager configer = new ConfigerManager();
		configer.setMeta(meta);
		this.managers.put(MANAGER_CONFIG, configer);
		for (Manager m : this.managers.values()) {
			m.onLoaded(context);
		}
	}
	
	public void onWork() {
		// Only the first call after load, off-work or logout notifies the managers. Later calls
		// are ignored until the flag is cleared.
		if (!onWorking.get()) {
			this.onWorking.set(true);
			for (Manager m : this.managers.values()) {
				m.onWork();
			}
		}
	}
	
	public void onOffWork() {
		if (this.onWorking.get()) {
			this.onWorking.set(false);
			for (Manager m: this.managers.values()) {
				m.onOffWork();
			}
		}
	}
	
	public void onTerminate() {
		for (Manager m : this.managers.values()) {
			m.onTerminate();
		}
		this.managers.clear();
	}
	
	public void onLogin(Account account) {
		for (Manager m : this.managers.values()) {
			m.onLogin(account);
		}
	}
	
	public void onLogout() {
		// Clears the working flag without calling onOffWork, so the next onWork notifies the
		// managers again.
		this.onWorking.set(false);
		for (Manager m : this.managers.values()) {
			m.onLogout();
		}
	}

}
