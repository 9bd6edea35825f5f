/*
 * Forwards a click or a context-menu request from a chat item to an ActionCallback, tagged with a
 * fixed action code and a payload. Nothing is sent when the payload or the callback is null.
 */
package com.selnoren.driverchat.f;

import android.view.ContextMenu;
import android.view.View;

/**
 * @class ItemActionListener
 * @package com.selnoren.driverchat.f
 */
public final class ItemActionListener implements View.OnClickListener, View.OnCreateContextMenuListener {
	
	private ActionCallback callback = null;
	
	private Object payload = null;
	
	private final int action;
	
	public ItemActionListener(int action, ActionCallback callback, Object payload) {
		this.callback = callback;
		this.payload = payload;
		this.action = action;
	}
	
	@Override
	public final void onClick(View v) {
		if(payload != null && callback != null)
			callback.onAction(action, payload);
	}

	
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The menu is passed as a third argument so the callback can fill it.
		if(payload != null && callback != null)
	      callback.onAction(action, payload, menu);
	}
	
}
