package com.selnoren.drivertaxi.download;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executors;

/**
 *  下载管理的调度器简单实现
 */
public final class DownloadManager
{

	private static Handler mHandler = null;

	static
	{
		Executors.newFixedThreadPool(10);
	}

	/**
	 * 主方法下载
	 * @param request
	 */
	public static void download(Context context, DownloadRequest request, DownloadListener listener) {

		// With no listener given, progress and results go to a status-bar notification.
		listener = listener != null?listener:new NotificationDownloadListener(context);
		FileDownloadTask task = new FileDownloadTask(context,listener);
		try {
			// Exceptions thrown by execute are printed, not rethrown.
			task.execute(new DownloadRequest[]{request});
		} catch (Exception e) {

			e.printStackTrace();
		}


	}

}
