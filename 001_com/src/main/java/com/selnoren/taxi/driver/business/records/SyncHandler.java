/*
 * Reads owner.listener each time a message is handled, so whichever listener setListener installed
 * most recently receives the outcome, even if it was set after sync began.
 */
package com.selnoren.taxi.driver.business.records;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers sync outcomes to the owner's listener on its looper. Other values are ignored.
 */
class SyncHandler extends Handler {
    final OrderRecordSync owner;

    SyncHandler(OrderRecordSync owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case OrderRecordSync.msgSyncDone:
                owner.listener.onFinish();
                break;
            case OrderRecordSync.msgNoRecords:
                owner.listener.onSuccess();
                break;
            case OrderRecordSync.msgSyncFailed:
                owner.listener.onFailure();
                break;
        }
    }
}
