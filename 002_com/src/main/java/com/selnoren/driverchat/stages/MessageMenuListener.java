/*
 * Receives callbacks from message rows. Action 1 toggles playback of the given message. Actions 5
 * and 6 both record the message as selected and inflate the resend item into the context menu they
 * are passed. Any other action value is ignored.
 */
package com.selnoren.driverchat.stages;

import android.view.ContextMenu;
import android.view.MenuInflater;

import com.selnoren.driverchat.f.ActionCallback;
import com.selnoren.driverchat.d.ChatMessage2;

final class MessageMenuListener implements ActionCallback {

    private MainStage stage = null;

    MessageMenuListener(MainStage stage) {
        this.stage = stage;

    }

    @Override
    public final void onAction(int what, Object... args) {
        switch (what) {
        case 1: {
            // For every handled action, args[0] must be a ChatMessage2. For 5 and 6, args[1] must
            // be the ContextMenu.
            ChatMessage2 message = (ChatMessage2) args[0];
            stage.mediaPlayer.toggle(message);
            break;
        }
        case 5: {
            // onContextItemSelected reads this later to choose between a text resend and a file
            // resend.
            stage.selectedMessage = (ChatMessage2) args[0];
            MenuInflater inflater = stage.context.getMenuInflater();
            ContextMenu menu = (ContextMenu) args[1];
            // The inflater proxy's resource lock is held only around the menu inflation and
            // released right after it.
            stage.layoutInflater.lockResouce();
            inflater.inflate(com.selnoren.driverchat.R.menu.menu_resend, menu);
            stage.layoutInflater.unlockResouce();
            break;
        }
        case 6: {
            stage.selectedMessage = (ChatMessage2) args[0];
            MenuInflater inflater = stage.context.getMenuInflater();
            ContextMenu menu = (ContextMenu) args[1];
            stage.layoutInflater.lockResouce();
            inflater.inflate(com.selnoren.driverchat.R.menu.menu_resend, menu);
            stage.layoutInflater.unlockResouce();
            break;
        }
        default:
            break;
        }
    }

}
