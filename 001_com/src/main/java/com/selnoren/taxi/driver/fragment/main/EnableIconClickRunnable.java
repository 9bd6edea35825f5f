/*
 * Makes the fragment's icon container clickable again. DelayedClickListener posts this 800 ms
 * after it disables the container.
 */
package com.selnoren.taxi.driver.fragment.main;

class EnableIconClickRunnable implements Runnable {
	final SettingNavFragment fragment;
	
	EnableIconClickRunnable(SettingNavFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.iconContainer.setClickable(true);
	}
}
