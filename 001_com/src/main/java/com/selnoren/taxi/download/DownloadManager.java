/*
 * Starts one Downloader task for a request and substitutes a NotificationDownloadListener when no
 * callback is given; an exception from starting the task is printed and otherwise ignored.
 */
package com.selnoren.taxi.download;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadManager {

	private static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(10);
	private static Handler handler = null;

	public static void load(Context context, DownloadRequest req, final Downloader.DownloadCallback listener) {

		Downloader.DownloadCallback l = listener;
		if (l == null) {
			l = new NotificationDownloadListener(context);
		}

		try {
			new Downloader(context, l).execute(new DownloadRequest[] { req });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
