/*
 * Runs a voice panel's delayed recording events on the given looper: marking that the minimum
 * duration has passed, stopping at the maximum, or showing a long toast.
 */
package com.selnoren.taxi.driverchat.panel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class PanelMessageHandler extends Handler {
    final VoiceInputPanel owner;

    PanelMessageHandler(VoiceInputPanel owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // minimum recording time reached
            case VoiceInputPanel.minDurationMessage:
                // stopRecording reads this flag to decide whether the file is uploaded or
                // discarded.
                owner.passedMinDuration = true;
                break;
            // maximum recording time reached
            case VoiceInputPanel.maxDurationMessage:
                owner.stopRecording();
                break;
            case VoiceInputPanel.hintToastMessage:
                // msg.obj must be non-null; its text becomes the toast.
                Toast.makeText(owner.stage, msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
