/*
 * On disconnect, sets the stage's playing position to AdapterView.INVALID_POSITION and refreshes
 * the message list so no row shows as playing. On connect, it constructs a PreDrawSkipListener.
 */
package com.selnoren.groupchat.stages;

import android.widget.AdapterView;

import com.selnoren.groupchat.controller.SessionListener;

/**
 * 重设选择列表监听
 */
final class ResetSelectionListener implements SessionListener {
    private MainStage stage;

    ResetSelectionListener(MainStage stage) {
        this.stage = stage;
    }

    @Override
    public final void onDisconnected() {
        this.stage.messageAdapter.playingPosition = AdapterView.INVALID_POSITION;
        this.stage.messageAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onConnected() {
        new PreDrawSkipListener(this);
    }
}
