/*
 * No-argument callback that RecordHandler calls when its countdown value reaches 180 or more.
 */
package com.selnoren.groupchat.view;

public interface TimeOutListener {

	void onTimeOut();
}
