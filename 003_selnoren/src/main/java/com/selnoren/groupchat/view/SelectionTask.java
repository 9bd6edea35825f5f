/*
 * Runnable that holds a list and a position and calls setSelection when it runs.
 */
package com.selnoren.groupchat.view;

final class SelectionTask implements Runnable {

	private PullUpListView listView;
	private int position;
	
	SelectionTask(PullUpListView lv, int pos) {
		listView = lv;
		position = pos;
	}
	
	@Override
	public void run() {
		listView.setSelection(position);
	}
}
