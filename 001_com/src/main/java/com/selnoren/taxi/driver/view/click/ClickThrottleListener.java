/*
 * Wraps a click listener and drops, with a log line, clicks that come within intervalMillis of the
 * last accepted one. The last time is static, so it is shared by every instance and throttles all
 * wrapped views together.
 */
package com.selnoren.taxi.driver.view.click;

import android.view.View;

import com.selnoren.taxi.util.Logger;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 
 * 点击事件阀值Listener
 */
public class ClickThrottleListener implements View.OnClickListener {
	
	private static AtomicLong lastClickTime = new AtomicLong(0);
	
	private long intervalMillis;
	
	private View.OnClickListener delegate;
	
	public ClickThrottleListener(View.OnClickListener delegate, long intervalMillis){
		this.intervalMillis = intervalMillis;
		this.delegate = delegate;
	}

	@Override
	public void onClick(View v) {
		// With 500 ms, a last click at 1000 and a new one at 1400, the click is dropped, while one
		// at 1600 passes. A time not after the last one also passes.
		if (System.currentTimeMillis() > lastClickTime.get() && System.currentTimeMillis() - lastClickTime.get() <= intervalMillis) {
			Logger.debug("LimitClickOnClickListener 故意乱点的吧");
		} else {
			lastClickTime.set(System.currentTimeMillis());
			delegate.onClick(v);
		}
	}
}
