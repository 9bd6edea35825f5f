/*
 * Turns the download results posted by AudioDownloadThread into calls on the manager: failure
 * resets its status, a fresh download goes to onDownloadComplete, a cached file goes straight to
 * saveAndPlay, and 40029 passes the whole message on.
 */
package com.selnoren.taxi.driver.util;

import android.os.Handler;
import android.os.Message;

class BroadcastHandler extends Handler {

    final KuaidiBroadcastManager manager;

    BroadcastHandler(KuaidiBroadcastManager playbackManager) {
        super();
        this.manager = playbackManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 下载失败
                manager.resetStatus();
                break;

            case 2: // 下载完成
                manager.onDownloadComplete(msg.obj.toString());
                break;
            case 3: // 已缓存
                manager.saveAndPlay(msg.obj.toString());
                break;

            case 40029:
                manager.handleBroadcastResponse(msg);

            default:
                break;
        }
    }

}
