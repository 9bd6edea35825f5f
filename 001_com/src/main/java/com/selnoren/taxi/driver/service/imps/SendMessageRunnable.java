package com.selnoren.taxi.driver.service.imps;

import com.selnoren.taxi.download.DownloadManager;
import com.selnoren.taxi.download.DownloadRequest;

class SendMessageRunnable implements Runnable {

    private final ImpsChatService owner;
    private final DownloadRequest sendTask;
    private final MessageUpdateCallback sendRecord;

    SendMessageRunnable(ImpsChatService toplevelObject, DownloadRequest dlRequest,
                        MessageUpdateCallback statusCallback) {
        this.owner = toplevelObject;
        this.sendTask = dlRequest;
        this.sendRecord = statusCallback;
    }

    @Override
    public void run() {
        DownloadManager.load(owner.service, sendTask, sendRecord);
    }
}
