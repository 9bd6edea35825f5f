/*
 * Keeps a list of Monitor callbacks and calls keepLive on every one of them each time tick runs.
 * Its lifecycle callbacks do nothing.
 */
package com.synetec.mangers;

import android.content.Context;

import com.synetec.configer.Account;

import java.util.ArrayList;
import java.util.List;

public class WatchDog implements Manager {
	
	private List<Monitor> monitors = new ArrayList<Monitor> ();

	public WatchDog() {
		
	}
	
	@Override
	public void onLoaded(Context context) {
		
	}

	@Override
	public void onWork() {
		
	}

	@Override
	public void onOffWork() {
		
	}

	@Override
	public void onLogout() {
		
	}

	@Override
	public void onTerminate() {
		
	}

	@Override
	public void onLogin(Account account) {
		
	}
	
	/**
	 * Adding and removing lock the list, so they can run on other threads while tick copies it.
	 */
	public void add(Monitor monitor) {
		synchronized (this.monitors) {
			this.monitors.add(monitor);
		}
	}
	
	public void remove(Monitor monitor) {
		synchronized (this.monitors) {
			this.monitors.remove(monitor);
		}
	}
	
	/**
	 * Copies the list under the lock and calls the monitors outside it. A monitor can therefore
	 * add or remove monitors during keepLive without breaking the loop.
	 */
	public void tick() {
		List<Monitor> ms = new ArrayList<WatchDog.Monitor>();
		synchronized (this.monitors) {
			ms.addAll(this.monitors);
		}
		for (Monitor m : ms) {
			m.keepLive();
		}
	}
	
	public static interface Monitor {
		public void keepLive();
	}

}
