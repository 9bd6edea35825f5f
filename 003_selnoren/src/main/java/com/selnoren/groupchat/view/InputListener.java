/*
 * Two text callbacks, one after input completes and one on each change.
 */
package com.selnoren.groupchat.view;

public interface InputListener {

	public void afterInput(String text);
	
	public void onInputChanged(String text);
}
