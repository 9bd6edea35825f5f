/*
 * Runnable used by ApiRequester.postRequestSilently: it posts the envelope as JSON, logs the reply
 * and always sends it to the Handler, with the envelope type as what and the JSON as obj.
 */
package com.selnoren.taxi;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.config.HttpClient;
import com.selnoren.taxi.util.Logger;

class SilentRequestTask implements Runnable {
    final ApiRequester owner;
    final String path;
    final String extra;
    final Envelope params;
    final Handler handler;

    SilentRequestTask(ApiRequester owner, String url, String extra, Envelope params, Handler handler) {
        this.owner = owner;
        this.path = url;
        this.extra = extra;
        this.params = params;
        this.handler = handler;
    }

    public void run() {
        String json = HttpClient.postJson(path, extra, params);
        Logger.debug(path + ":" + json);

        // Unlike RequestTask there is no response check and no payload bundle; the type is read
        // before reset.
        Message msg = handler.obtainMessage(params.getType());
        msg.obj = json;
        params.reset();
        msg.sendToTarget();
    }
}
