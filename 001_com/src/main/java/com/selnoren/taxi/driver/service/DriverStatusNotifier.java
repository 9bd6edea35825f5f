/*
 * Keeps one ongoing status notification (id 10) for the driver and updates it as the driver's
 * state changes. attach must run first: it stores the context, resets the remembered state and
 * builds the Notification. Until then onStateChanged does nothing. onStateChanged calls showStatus
 * to refresh the icon, ticker and tap intent, then posts or cancels id 10 depending on the state.
 * The static lastState skips repeated refreshes, and the one-shot suppressed flag forces one
 * refresh of an unchanged state.
 */
package com.selnoren.taxi.driver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.TokenValidActivity;
import com.selnoren.taxi.util.Logger;

/**
 * 在Service中显示司机各种上线情况的类
 *
 */
public class DriverStatusNotifier {

    // 静态单例
    private static DriverStatusNotifier instance;

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static DriverStatusNotifier getInstance() {
        if (instance == null) {
            instance = new DriverStatusNotifier();
        }
        return instance;
    }

    /**
     * 上下文(Service)
     */
    private Context context;

    /**
     * 上一次状态(解决{@code onStateChanged}多次通知情况)
     */
    private static int lastState = -1;


    /**
     * When true, the next showStatus call with the same state as lastState still refreshes the
     * notification, and it clears this flag, so it forces only one refresh.
     */
    private static boolean suppressed = false;

    /**
     * Service在状态去中的Notification
     */
    private Notification notification;

    /**
     * 发送通知在Service中.
     *
     * @param state driver's state
     */
    private void showStatus(int state) {

        // Already show,no more show.
        UserInfo userInfo = App.getInstance2().getUserInfo();
        // Example: with lastState 1, state 1 and suppressed false, this returns without touching
        // the notification, but onStateChanged still reposts it unchanged.
        if(lastState == state) {
            if(!suppressed){
                return;
            }else{
                suppressed = false;
            }
        }

        // With no user, or status 3, the notification content and lastState are left as they were.
        if (userInfo == null || userInfo.getStatus() == 3) {
            return;
        }

        Intent intent = new Intent(context, TokenValidActivity.class);
        intent.putExtra("state", state);
        intent.putExtra("fromNotification", true);

        // These defaults apply to every state except -200 and 1, using the off-work icon and text.
        int icon = R.drawable.off_work;
        String text = context.getString(R.string.off_working);

        switch (state) {
            case -200:
                icon = R.drawable.drop_line;
                text = context.getString(R.string.drop_line);
                break;
            case 1:
                icon = R.drawable.working;
                text = context.getString(R.string.working);
                break;
        }

        // FLAG_UPDATE_CURRENT replaces the extras of the existing pending intent with request code
        // 0, so a tap carries the latest state.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.icon = icon;
        notification.tickerText = text;
        notification.setLatestEventInfo(context, context.getString(R.string.app_name),
                text, pendingIntent);

        // Recorded only after a full refresh, so calls that return early keep the previous value.
        lastState = state;
    }

    /**
     * 初始化通知
     *
     * @param context 上下文
     */
    private void initNotification(Context context) {
        if (notification == null) {
            notification = new Notification(R.drawable.off_work, context
                    .getText(R.string.off_working), System.currentTimeMillis());
        }
        // The ongoing flag keeps the user from swiping the status notification away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        Intent intent = new Intent(context, TokenValidActivity.class);
        intent.putExtra("fromNotification", true);
        // This first pending intent carries no state extra; showStatus replaces it on the first
        // refresh.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, 0);// 无标记
        notification.setLatestEventInfo(context, context
                .getText(R.string.off_working), "", contentIntent);
    }

    public void onStateChanged(int newState) {
        if (context == null || notification == null) {
            return;
        }

        showStatus(newState);

        // -200 posts only when user info exists and the driver's work flag is 1, and otherwise
        // hides; 1 always posts; any other state hides.
        switch (newState) {
            case -200: // 掉线
                if(App.getInstance2().getUserInfo() != null && App.getInstance2().getUserInfo().getDriverInfo().getWork() == 1) {
                    NotificationManager notificationManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(10, notification);
                }else{
                    hideNotification();
                }
                break;
            case 1:// 服务
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(10, notification);
                break;
            default:// 休息
                hideNotification();
                break;
        }
    }

    public void attach(Context context) {
        this.context = context;
        // Reset so that the first onStateChanged after attaching always refreshes the
        // notification.
        lastState = -1;
        initNotification(context);
    }

    public void setSuppressed(boolean suppress){
        suppressed = suppress;
    }
    public Notification getNotification() {
        return this.notification;
    }

    public void hideNotification() {
        Logger.debug("hideRunningNoti");
        NotificationManager noti = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        noti.cancel(10);
        // Resetting lets the next onStateChanged redraw the notification even if it repeats the
        // previous state.
        lastState = -1;
    }

    public int getLastState() {
        return lastState;
    }
}
