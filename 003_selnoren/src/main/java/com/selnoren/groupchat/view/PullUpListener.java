/*
 * Callback that passes the PullUpListView that was pulled up.
 */
package com.selnoren.groupchat.view;

public interface PullUpListener {

	void onPullUp(PullUpListView v);
}
