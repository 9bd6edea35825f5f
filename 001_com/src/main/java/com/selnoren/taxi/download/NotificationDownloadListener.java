/*
 * Shows download state in one notification object that is reused across callbacks and posted with
 * the request's priority value as its id, so each update replaces the previous one. It starts as
 * an ongoing download notice, and progress updates rewrite its text. Failure, cancel and success
 * switch it to auto-cancel so it can be dismissed.
 */
package com.selnoren.taxi.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.R;
import com.selnoren.taxi.download.Downloader.DownloadCallback;

public class NotificationDownloadListener implements DownloadCallback {
    Context context;
    NotificationManager notificationManager;
    Notification notification;
    PendingIntent contentIntent;

    public NotificationDownloadListener(Context cxt) {
        this.context = cxt;
        initNotification();
    }

    private void initNotification() {

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();

        // The Intent has no action, component or data, so it names nothing to open.
        contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
        //发送下载开始的通知
        notification = new Notification(android.R.drawable.stat_sys_download, context.getString(R.string.notify_download_beginning), when);
        // Ongoing keeps the notification from being swiped away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
    }


    @Override
    public boolean isUpToDate(Context context, DownloadRequest request) {
        // Reports up to date for every request.
        return true;
    }

    @Override
    public void onFailure(Context context, DownloadRequest requestId, int statusCode) {
        notification.setLatestEventInfo(this.context, requestId.getEtag(), String.format(this.context.getString(R.string.notify_download_failure), requestId.getEtag()), contentIntent);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(requestId.priority, notification);
    }

    @Override
    public void onProgress(Context context, DownloadRequest requestId, int progress, long downloadedSize, int speed) {
        // Shows the size in megabytes, truncated to one decimal. For example, 5,505,024 bytes
        // shifted right by 10 is 5376 KiB; times 10 over 1024 is 52.5, the int cast gives 52, and
        // dividing by 10 shows "[5.2M]".
        String contentTitle = requestId.getEtag() + " [" + (int)(((downloadedSize>>10)*10F)/1024F)/10F + "M]";
        String contentText = this.context.getString(R.string.notify_download_percentage) + progress + "%," + speed + "k/s";
        notification.setLatestEventInfo(this.context, contentTitle, contentText, contentIntent);
        notificationManager.notify(requestId.priority, notification);
    }

    @Override
    public void onSuccess(Context context, DownloadRequest requestId) {
        // Replacing the flags drops FLAG_ONGOING_EVENT, and the icon changes to the
        // finished-download one.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = android.R.drawable.stat_sys_download_done;
        notification.setLatestEventInfo(context, requestId.getEtag(), this.context.getString(R.string.notify_download_finished), contentIntent);
        notificationManager.notify(requestId.priority, notification);
    }

    @Override
    public void onCancelled(Context context, DownloadRequest requestId) {
        notification.setLatestEventInfo(this.context, requestId.getEtag(), String.format(this.context.getString(R.string.notify_download_cancel), requestId.getEtag()), contentIntent);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(requestId.priority, notification);
    }
}
