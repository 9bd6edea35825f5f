/*
 * No-argument callback that requests a refresh.
 */
package com.selnoren.groupchat.view;

public interface RefreshListener {

	void onRefresh();
}
