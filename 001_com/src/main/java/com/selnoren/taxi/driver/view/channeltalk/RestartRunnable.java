/*
 * Posted as the panel's pending hide; when it runs, it starts the slide-up animation held by its
 * ShowAnimationListener.
 */
package com.selnoren.taxi.driver.view.channeltalk;

class RestartRunnable implements Runnable {
	
	final ShowAnimationListener listener;
	
	RestartRunnable(ShowAnimationListener listener){
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.panel.startAnimation(listener.animation);
	}
}
