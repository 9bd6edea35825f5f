package com.selnoren.taxi.driver.business.records;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers sync outcomes to the owner's listener on its looper. The case values equal msgSyncDone,
 * msgNoRecords and msgSyncFailed, so changing one side means changing the other. Other values are
 * ignored.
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
            case 1001:
                owner.listener.onFinish();
                break;
            case 1002:
                owner.listener.onSuccess();
                break;
            case 1003:
                owner.listener.onFailure();
                break;
        }
    }
}
