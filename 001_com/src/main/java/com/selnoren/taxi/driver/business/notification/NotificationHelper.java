/*
 * Posts app notifications whose ids cycle through the five string resource ids in titleIds, and
 * cancels them again. shownCount and rotating are static, so all NotificationHelper instances
 * share one rotation, while each instance holds its own NotificationManager. showNotification
 * builds each notification with the inner NotificationBuilder, posts it under the next id and
 * advances the index; cancelAll uses the same counters to decide how many ids to cancel.
 */
package com.selnoren.taxi.driver.business.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;

public class NotificationHelper {
    /**
     * Index of the next id in titleIds, kept within 0..titleIds.length-1 by the modulo in
     * showNotification.
     */
    private static int shownCount = 0;

    private NotificationManager manager = null;
    private static boolean rotating = false;

    // 通知 id 轮流使用的资源 id
    private static int[] titleIds = new int[]{
            R.string.order_record_title,
            R.string.order_date_label,
            R.string.order_date_newflag,
            R.string.ptr_pull_to_refresh,
            R.string.ptr_release_to_refresh,
    };

    private long lastNotifyTime = 0;

    public NotificationHelper() {
        manager = (NotificationManager) App.getInstance2().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 全部取消， 不管显示过多少都取消
     */
    public void cancelAll() {
        // Before the first wrap only the ids used so far are cancelled; after a wrap every id may
        // be live. Example: three calls leave shownCount 3, so ids 0-2 are cancelled; seven calls
        // leave shownCount 2 with rotating set, so all five are cancelled.
        if (shownCount > 0 || rotating) {
            int count;
            if (rotating) {
                count = titleIds.length;
            } else {
                count = shownCount;
            }
            for (int i = 0; i < count; ++i) {
                manager.cancel(titleIds[i]);
            }
            rotating = false;
            shownCount = 0;
        }
    }

    /**
     * 显示通知， 如果到达最大显示条目， 则滚切换通知索引
     */
    public void showNotification(String content) {
        // A sixth call reuses titleIds[0] as the id, so the system replaces that earlier
        // notification instead of adding one; this helper keeps at most five on screen.
        NotificationBuilder builder = new NotificationBuilder(titleIds[shownCount], content);
        Notification notification = builder.build();
        manager.notify(builder.getId(), notification);
        ++shownCount;
        // This becomes true on the call that reaches titleIds.length and stays true until
        // cancelAll resets it. With five ids, the fifth call sets it.
        rotating = rotating || (shownCount >= titleIds.length);
        shownCount %= titleIds.length;
    }

    private class NotificationBuilder {
        private int notifyId = 0;

        private Context context = null;

        private String content = null;

        public NotificationBuilder(int notifyId, String content) {
            this.notifyId = notifyId;
            this.content = content;
            this.context = App.getInstance2();
        }

        public int getId() {
            return this.notifyId;
        }

        /**
         * The notifyId argument is not used; the intent launches this app's own launcher activity.
         */
        public Intent getIntent(long notifyId) {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getLaunchIntentForPackage(context.getPackageName());
        }

        public Notification build() {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(App.getInstance2());
            Intent intent = getIntent(notifyId);
            // The request code is the current time truncated to int, so successive notifications
            // get distinct PendingIntents rather than sharing one.
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    (int) System.currentTimeMillis(), intent, 0);
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setTicker(context.getString(R.string.app_name));
            notificationBuilder.setContentText(this.content);
            // Title and ticker both show the app name; only the content text changes from call to
            // call.
            notificationBuilder.setContentTitle(context.getString(R.string.app_name));
            notificationBuilder.setSmallIcon(R.drawable.icon_notice);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.icon));
            notificationBuilder.setContent(null);
            // Tapping the notification removes it and opens the app through the content intent.
            notificationBuilder.setAutoCancel(true);
            return notificationBuilder.getNotification();
        }

    }

}
