/*
 * Runs on the looper it is given. On WHAT_POSTION_SET it switches the chat adapter to read mode
 * and scrolls the list to its last row.
 */
package com.selnoren.driverchat.stages;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AdapterScrollHandler extends Handler {

    private MainStage stage = null;

    AdapterScrollHandler(MainStage stage, Looper looper) {
        super(looper);
        this.stage = stage;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case MainStage.WHAT_POSTION_SET: {
            stage.adapter.setReadMode();
            // An empty list gives seq -1, which is clamped to 0. Five rows give seq 4.
            int seq = stage.adapter.getCount() - 1;
            stage.listView.setSelection(seq <= 0 ? 0 : seq);
            break;
        }
        }
    }

}
