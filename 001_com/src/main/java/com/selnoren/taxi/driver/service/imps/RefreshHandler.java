package com.selnoren.taxi.driver.service.imps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RefreshHandler extends Handler {

    private final ImpsChatService owner;

    RefreshHandler(ImpsChatService toplevelObject, Looper looper) {
        super(looper);
        this.owner = toplevelObject;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ImpsChatService.refreshWhat:
                owner.new UnreadCountTask().execute();
                break;
        }
    }
}
