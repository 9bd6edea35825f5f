/*
 * Callback contract for download start, total size, a progress source and finish.
 */
package com.selnoren.taxi.service;

/**
 * Download listener.
 */
public interface DownloadListener {

    void onStart();

    void setTotal(long total);

    void setProgressSource(ProgressSource progressSource);

    void onFinish();

    interface ProgressSource {
        long getTotal();
    }

}
