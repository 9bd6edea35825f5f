/*
 * Holds the configuration objects that the rest of the program shares: plugin metadata set at load
 * time, hardware info set through its setter, and the account captured on each login. Other code
 * fetches this manager from WorkClient and reads these through the getters. All lifecycle
 * callbacks except login do nothing.
 */
package com.synetec.mangers;

import android.content.Context;

import com.synetec.configer.Account;
import com.synetec.configer.HardWare;
import com.synetec.configer.PluginMeta;

public class ConfigerManager implements Manager {
	
	private Account account = null;
	private PluginMeta meta = null;
	private HardWare hardware = null;

	public ConfigerManager() {
		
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

	public PluginMeta getMeta() {
		return meta;
	}

	public void setMeta(PluginMeta meta) {
		this.meta = meta;
	}

	public void setHardware(HardWare hardware) {
		this.hardware = hardware;
	}
	
	public HardWare getHardware() {
		return hardware;
	}
	
	@Override
	public void onLogout() {
		
	}

	@Override
	public void onLogin(Account account) {
		// Replaces any earlier account, and the value stays after logout because onLogout leaves
		// it untouched.
		this.account = account;
	}
	
	public Account getAccount() {
		return account;
	}
	
	@Override
	public void onTerminate() {
		
	}

}
