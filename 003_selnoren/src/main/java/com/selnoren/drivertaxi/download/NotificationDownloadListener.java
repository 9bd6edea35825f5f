package com.selnoren.drivertaxi.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selnoren.groupchat.R;

/**
 * One Notification per listener, updated in place under request.notificationId. It is ongoing
 * while downloading and auto-cancels after complete, failure or cancel. Sharing one listener
 * between requests shares this object.
 */
public final class NotificationDownloadListener implements DownloadListener
{

	private Context context;
	private NotificationManager notificationManager;
	private PendingIntent contentIntent;
	private Notification notification;

	public NotificationDownloadListener(Context context)
	{
		this.context = context;
		this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		Intent notificationIntent = new Intent();
		contentIntent = PendingIntent.getActivity(this.context, 0, notificationIntent, 0);
		notification = new Notification(android.R.drawable.stat_sys_download, this.context.getString(R.string.notify_download_beginning),when);
		// Ongoing, so the user cannot dismiss it mid-download.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
	}

	@Override
	public void onComplete(Context context, DownloadRequest request)
	{
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = android.R.drawable.stat_sys_download_done;
		notification.setLatestEventInfo(context, request.getName(), this.context.getString(R.string.notify_download_finished), contentIntent);
		notificationManager.notify(request.notificationId, notification);
	}

	@Override
	public void onProgress(DownloadRequest request, int progress, long completed, int speed)
	{
		// Bytes become megabytes truncated to one decimal. Example: 5,400,000 bytes gives 5273 KB,
		// then 52730 / 1024 = 51, then 5.1M.
		float kb = (float)(completed >> 10);
		float m = (float)((int)(kb*10/1024))/10;
		String content = request.getName() + " [" +m + "M]";
		// speed is the KB/s value computed in copyStream.
		String progressString = this.context.getString(R.string.notify_download_percentage)+progress + "%," + speed+"k/s";
		notification.setLatestEventInfo(this.context, content, progressString, contentIntent);
		notificationManager.notify(request.notificationId, notification);
		}

	@Override
	public void onFailed(DownloadRequest request)
	{
		notification.setLatestEventInfo(this.context, request.getName(), String.format(this.context.getString(R.string.notify_download_failure), request.getName()), contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(request.notificationId, notification);
	}

	@Override
	public boolean shouldDownload()
	{
		// Always true for this notification-backed listener.
		return true;
	}

	@Override
	public void onCancelled(DownloadRequest request)
	{
		notification.setLatestEventInfo(this.context, request.getName(), String.format(this.context.getString(R.string.notify_download_cancel), request.getName()), contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(request.notificationId, notification);
		
	}
}
