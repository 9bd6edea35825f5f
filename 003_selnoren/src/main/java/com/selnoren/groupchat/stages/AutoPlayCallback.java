package com.selnoren.groupchat.stages;

import com.selnoren.groupchat.controller.SessionListener;

/**
 * Plays on through the voice messages: when the clip ends (SoundController reports the stop with
 * onDisconnected; onConnected is the start), the next playable one below it starts. A clip the user
 * stopped has cleared playingPosition first and ends the run.
 */
final class AutoPlayCallback implements SessionListener {
    private MainStage stage;

    AutoPlayCallback(MainStage stage) {
        this.stage = stage;
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onDisconnected() {
        if (stage.messageAdapter.playingPosition >= 0) {
            stage.playNext(stage.messageAdapter.playingPosition);
        }
    }
}
