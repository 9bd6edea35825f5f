package com.selnoren.driverchat.f;

/**
 * @class ActionCallback
 * @package com.selnoren.driverchat.f
 */
public interface ActionCallback {
	/**
	 * args holds the payload, followed by the ContextMenu for long-press events.
	 */
	void onAction(int action, Object...args); 
}
