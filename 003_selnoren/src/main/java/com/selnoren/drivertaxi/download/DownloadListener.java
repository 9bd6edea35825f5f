package com.selnoren.drivertaxi.download;

import android.content.Context;

public interface DownloadListener
{
	void onComplete(Context context, DownloadRequest request);
	void onProgress(DownloadRequest request, int progress, long completed, int speed);
	void onFailed(DownloadRequest request);
	void onCancelled(DownloadRequest request);
	/**
	 * Called on the worker thread, only when the target file already exists.
	 */
	boolean shouldDownload();
}
