/*
 * A Runnable posted to the Handler by the download thread; when run, it passes the finished order
 * wrapper to the owning downloader's listener.
 */
package com.selnoren.taxi.driver.service.imps;

import com.selnoren.taxi.driver.domain.OrderWrapper;

class ReadyNotifier implements Runnable {
final OrderWrapper wrapper;
final AudioDownloader.DownloadThread downloadThread;

ReadyNotifier(AudioDownloader.DownloadThread downloadThread, OrderWrapper wrapper) {
    this.downloadThread = downloadThread;
    this.wrapper = wrapper;
}

@Override
public void run() {
    downloadThread.getOwner().listener.onAudioReady(wrapper);
}
}
