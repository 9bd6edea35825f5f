/*
 * Read-only description of an avatar: its size, flags and URL.
 */
package com.selnoren.groupchat.common;

public abstract interface AvatarInfo {

	public abstract int getSize();
	
	public abstract int getFlags();
	
	public abstract String getUrl();
	
}
