/*
 * Acts on the chooser index: 0 starts camera capture with request code 1, 1 opens the album with
 * request code 2, and other values do nothing.
 */
package com.selnoren.taxi.util;

class DelayedChoiceRunnable implements Runnable {
	
	final ChooserClickListener parent;
	
	final int choice;

	DelayedChoiceRunnable(ChooserClickListener parent, int choice) {
		this.parent = parent;
		this.choice = choice;
	}

	@Override
	public void run() {
		if (choice == 0) {
			parent.picker.captureFromCamera(parent.activity, 1);

		} else if (choice == 1) {
			parent.picker.pickFromAlbum(parent.activity, 2);
		}
	}

}
