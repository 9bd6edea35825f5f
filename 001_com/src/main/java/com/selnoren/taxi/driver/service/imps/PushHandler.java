package com.selnoren.taxi.driver.service.imps;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.TaxiApp;

class PushHandler extends Handler {

    private final ImpsChatService owner;

    PushHandler(ImpsChatService toplevelObject, Looper looper) {
        super(looper);
        this.owner = toplevelObject;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10001:
                String key = (String) msg.obj;
                Intent intent = new Intent("PUSH_TALK");
                intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
                intent.putExtra("pid", key);
                owner.service.sendBroadcast(intent);
                break;
        }
    }
}
