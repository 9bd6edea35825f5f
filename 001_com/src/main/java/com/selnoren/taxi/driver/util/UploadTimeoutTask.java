/*
 * Runs one minute after a BitmapUploadTask starts. If no result has been delivered yet, it cancels
 * the task with interruption, reports onUploadTimeout and clears uploading. Because a cancelled
 * AsyncTask gets onCancelled instead of onPostExecute, and the flag is cleared, onUploadDone does
 * not follow.
 */
package com.selnoren.taxi.driver.util;

class UploadTimeoutTask implements Runnable{

    final BitmapUploadTask owner;

    UploadTimeoutTask(BitmapUploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.uploading){
            owner.cancel(true);
            if (owner.callback != null) {
                owner.callback.onUploadTimeout();
            }
            owner.uploading = false;
        }
    }
}
