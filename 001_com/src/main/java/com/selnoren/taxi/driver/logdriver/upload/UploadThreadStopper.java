/*
 * Posted to the upload thread; it quits the looper and clears the field, so a second run does
 * nothing.
 */
package com.selnoren.taxi.driver.logdriver.upload;

class UploadThreadStopper implements Runnable {

    final LogUploader uploader;

    UploadThreadStopper(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        if (uploader.uploadThread == null)
            return;
        uploader.uploadThread.quit();
        uploader.uploadThread = null;
    }
}
