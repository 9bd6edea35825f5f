/*
 * When a voice message finishes, plays the next unread self message further down the list, so self
 * messages play back one after another.
 */
package com.selnoren.driverchat.stages;

import com.selnoren.driverchat.d.ChatMessage2;
import com.selnoren.driverchat.manager.PlaybackCallback;

final class AutoPlayCallback implements PlaybackCallback {

    private MainStage stage = null;

    AutoPlayCallback(MainStage stage) {
        this.stage = stage;
    }

    @Override
    public final void onTrackCompleted(ChatMessage2 message) {
        // Only a finished self message starts the chain.
        if (message.isSelf()) {
            // The scan starts right after the finished row and stops at the first unread self row.
            // If playback ended at row 3, row 4 is read and row 5 is unread, row 5 plays.
            for (int i = message.getPosition() + 1; i < stage.adapter.getCount(); i++) {
                ChatMessage2 unread = (ChatMessage2) stage.adapter.getItem(i);
                if (unread.isUnread() && unread.isSelf()) {
                    stage.mediaPlayer.play(unread);
                    break;
                }
            }
        }
    }

}
