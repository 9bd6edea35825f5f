/*
 * Adapts a view's click into a ClickCallback call that carries a fixed id and a tag.
 */
package com.selnoren.taxi.driver.events;

import android.view.View;

public class ViewClickListener implements View.OnClickListener {

	private final int viewId;
	private ClickCallback callback = null;
	private Object tag = null;
	public ViewClickListener(int viewId, ClickCallback callback) {
		this.callback = callback;
		this.viewId = viewId;
	}
	
	public ViewClickListener(int viewId, ClickCallback callback, Object tag) {
		this.callback = callback;
		this.tag  = tag;
		this.viewId = viewId;
	}
	
	public void setTag(Object _tag) {
		this.tag = _tag;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are ignored while tag or callback is null, so a listener built without a tag does
		// nothing until setTag gives it one.
		if(tag != null && this.callback != null)
			this.callback.onViewClick(v, viewId, tag);
	}

}
