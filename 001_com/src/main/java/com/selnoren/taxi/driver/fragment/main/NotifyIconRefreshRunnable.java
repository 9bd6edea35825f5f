/*
 * SettingNavFragment.refreshNotifyIcon posts this to the UI thread to hide the red point on the
 * notify icon.
 */
package com.selnoren.taxi.driver.fragment.main;

class NotifyIconRefreshRunnable implements Runnable {
	final SettingNavFragment fragment;
	
	NotifyIconRefreshRunnable(SettingNavFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.notifyIcon.hideRedPoint();
	}
}
