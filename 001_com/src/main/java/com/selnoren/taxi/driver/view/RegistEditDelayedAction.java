/*
 * Carries out the choice handled by RegistEditDialogListener: 0 takes a photo, 1 picks from the
 * album, and any other value does nothing.
 */
package com.selnoren.taxi.driver.view;

class RegistEditDelayedAction implements Runnable {
    final RegistEditDialogListener parent;
    final int which;

    RegistEditDelayedAction(RegistEditDialogListener parent, int which) {
        this.parent = parent;
        this.which = which;
    }

    public void run() {
        if (this.which == 0) {
            this.parent.edit.takePhoto();
        } else if (this.which == 1) {
            this.parent.edit.pickFromAlbum();
        }
    }
}
