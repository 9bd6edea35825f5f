/*
 * Delivers a VoiceHandler's recording timer and toast messages on the looper passed in, acting
 * directly on that VoiceHandler's fields and methods.
 */
package com.selnoren.driverchat.states;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

final class RecordMessageHandler extends Handler {
    private VoiceHandler owner = null;

    RecordMessageHandler(VoiceHandler owner, Looper mainLooper) {
        super(mainLooper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case VoiceHandler.WHAT_MIN_PASS:// minimum recording time reached
                // recordStop reads this flag to choose between sending the file and deleting it as
                // too short.
                owner.passMinTime = true;
                break;
            case VoiceHandler.WHAT_MAX_PASS:// maximum recording time reached
                owner.recordStop();
                break;
            case VoiceHandler.WHAT_TOAST:// show the message text as a toast
                // msg.obj must be non-null here, since toString is called on it.
                Toast.makeText(owner.mainStage.context(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
