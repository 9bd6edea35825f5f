/*
 * Runnable used by ApiRequester.postRequestAsync. On a pool thread it posts the envelope as JSON
 * and logs the reply. Only if DeviceUtils.checkResponse accepts the reply does it send a Handler
 * message, with the envelope type as what, the raw JSON as obj, and any payload under the userdata
 * key.
 */
package com.selnoren.taxi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.config.HttpClient;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.Logger;

import java.io.Serializable;

class RequestTask implements Runnable {
    final ApiRequester owner;
    final String path;
    final String extra;
    final Envelope params;
    final Handler handler;

    RequestTask(ApiRequester owner, String url, String extra, Envelope params, Handler handler) {
        this.owner = owner;
        this.path = url;
        this.extra = extra;
        this.params = params;
        this.handler = handler;
    }

    public void run() {
        String json = HttpClient.postJson(path, extra, params);
        Logger.debug(path + ":" + json);

        if (DeviceUtils.checkResponse(json, handler)) {
            // Type and payload are read before params.reset() runs, so the message keeps them
            // whatever reset does to the envelope.
            Message msg = handler.obtainMessage(params.getType());
            msg.obj = json;

            if (params.getPayload() != null) {
                Bundle bundle = new Bundle();
                // This cast throws ClassCastException if the payload is not Serializable.
                bundle.putSerializable("userdata", (Serializable) params.getPayload());
                msg.setData(bundle);
            }

            params.reset();
            msg.sendToTarget();
        }
    }
}
