/*
 * Lifecycle contract that WorkClient calls on each registered manager, in registration order, for
 * load, work, off-work, login, logout and terminate.
 */
package com.synetec.mangers;

import android.content.Context;

import com.synetec.configer.Account;

public interface Manager {
	
	public void onLoaded(Context context);
	
	public void onWork();
	
	public void onOffWork();
	
	public void onLogin(Account account);
	
	public void onLogout();
	
	public void onTerminate();

}
