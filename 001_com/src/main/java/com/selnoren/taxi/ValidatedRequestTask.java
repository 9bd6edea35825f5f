/*
 * Runnable used by ApiRequester.postRequestWithResult. It works like RequestTask, but
 * DeviceUtils.checkResponseAndLog judges the reply and the task does no debug logging of its own.
 */
package com.selnoren.taxi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.config.HttpClient;
import com.selnoren.taxi.util.DeviceUtils;

import java.io.Serializable;

class ValidatedRequestTask implements Runnable {
    final ApiRequester owner;
    final String path;
    final String extra;
    final Envelope params;
    final Handler handler;

    ValidatedRequestTask(ApiRequester owner, String url, String extra, Envelope params, Handler handler) {
        this.owner = owner;
        this.path = url;
        this.extra = extra;
        this.params = params;
        this.handler = handler;
    }

    public void run() {
        String json = HttpClient.postJson(path, extra, params);

        if (DeviceUtils.checkResponseAndLog(json, handler)) {
            // Sent only when the check passes, with the envelope type as what and the raw JSON as
            // obj. Any payload is cast to Serializable under userdata, so a payload that is not
            // Serializable throws ClassCastException.
            Message msg = handler.obtainMessage(params.getType());
            msg.obj = json;

            if (params.getPayload() != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("userdata", (Serializable) params.getPayload());
                msg.setData(bundle);
            }

            // The reset comes after the type and payload have been read into the message.
            params.reset();
            msg.sendToTarget();
        }
    }
}
