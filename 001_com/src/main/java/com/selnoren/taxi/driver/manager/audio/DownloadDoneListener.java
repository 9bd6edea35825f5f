/*
 * Takes a finished URL out of the queue's pending set and broadcasts an update. It does this
 * whatever the result code is, so a failed URL can be enqueued again later.
 */
package com.selnoren.taxi.driver.manager.audio;

import android.content.Intent;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;

/**
 * 下载完成监听
 *
 */
class DownloadDoneListener implements FileDownloader.DownloadListener {

    final AudioDownloadQueue queue;

    DownloadDoneListener(AudioDownloadQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onDownloaded(int result, String url) {
        queue.pendingUrls.remove(url);
        Intent intent = new Intent("broadcast_dynamicmessage_update");
        intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
        App.getInstance2().sendBroadcast(intent);
    }

}
