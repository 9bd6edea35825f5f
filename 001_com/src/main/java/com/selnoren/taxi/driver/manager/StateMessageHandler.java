/*
 * Turns messages delivered to an Android Handler into work-state changes on the owning
 * WorkStateManager. Each known code is sent to every registered listener. Some codes also update
 * the owner's state field or call notifyUser or stopTimer on it.
 */
package com.selnoren.taxi.driver.manager;

import android.os.Handler;
import android.os.Message;

class StateMessageHandler implements Handler.Callback {

    final WorkStateManager owner;

    StateMessageHandler(final WorkStateManager manager) {
        this.owner = manager;
    }

    // Message codes 1..4 are forwarded to the listeners as states 0..3
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Code 1 leaves owner.state unchanged. Listeners are told first, and notifyUser
                // runs after all of them.
                for (final WorkStateManager.WorkStateListener listener : this.owner.listeners) {
                    listener.onWorkStateChanged(0);
                }
                this.owner.notifyUser();
                break;
            case 2:
                // State is written before the loop, so a listener that reads owner.state already
                // sees the new value. The timer is stopped only after every listener has run.
                owner.state = 1;
                for (final WorkStateManager.WorkStateListener listener : this.owner.listeners) {
                    listener.onWorkStateChanged(1);
                }
                this.owner.stopTimer();
                break;
            case 3:
                owner.state = 2;
                for (final WorkStateManager.WorkStateListener listener : this.owner.listeners) {
                    listener.onWorkStateChanged(2);
                }
                break;
            case 4:
                for (final WorkStateManager.WorkStateListener listener : this.owner.listeners) {
                    listener.onWorkStateChanged(3);
                }
                break;
            default:
                break;
        }
        // Returning false means the message is not marked as handled, so the Handler's own
        // handleMessage still runs afterwards.
        return false;
    }

}
