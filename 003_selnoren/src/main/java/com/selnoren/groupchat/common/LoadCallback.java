/*
 * Called by AvatarLoader in callback mode when its avatar download completes.
 */
package com.selnoren.groupchat.common;

public abstract interface LoadCallback {

	public abstract void onLoaded();
	
}
