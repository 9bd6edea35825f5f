/*
 * A long-running Android service that keeps the driver's ImpsService channel going. onCreate
 * builds the ImpsService and queues its start on a static single-thread executor, onStartCommand
 * asks it to connect, and onDestroy queues its stop on the same executor, so start and stop never
 * overlap and run in the order queued. Clients bind to get a CoreBinder, which hands out the
 * ImpsService as an UploadContext and maps integer transaction codes to channel and
 * foreground-notification actions. Two receivers react to logout and notification broadcasts and
 * to connectivity changes; a change of active network type releases the channel.
 */
package com.selnoren.taxi.driver.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.response.AssistantAutoReplyResponse;
import com.selnoren.taxi.driver.service.imps.ImpsChatService;
import com.selnoren.taxi.driver.service.imps.ImpsService;
import com.selnoren.taxi.driver.service.upload.UploadContext;
import com.selnoren.taxi.driver.service.upload.UploadManager;
import com.selnoren.taxi.driver.utils.DriverStatus;
import com.selnoren.taxi.util.FileLogger;
import com.selnoren.taxi.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CoreService extends Service {
    public static final String CLASS_NAME = CoreService.class.getCanonicalName();

    private NotificationHelper serviceHelper;
    private CoreBinder binder;
    private boolean networkConnected;
    private int lastNetworkType;
    private NetworkStateReceiver networkReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver logoutReceiver;

    public CoreService() {}

    /**
     * Static, so it is shared by every instance of this service; a stop task queued by one
     * instance still runs after any init task queued earlier.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    ImpsService serviceImpl;

    /**
     * stopSelf only requests the stop, so onCreate carries on and still registers receivers and
     * builds the ImpsService even when no user is set.
     */
    private void verifyUserSession(){
        if (App.getInstance2().getUserInfo() == null) {
            FileLogger.getServiceLogger().debug("CoreService->verifyUserSession App.getApp().getUser() == null");
            stopSelf();
            Logger.info("OnCreate中 CoreService User为空，不启动");
        }
    }

    public NotificationHelper getServiceHelper() {
        return serviceHelper;
    }

    /**
     * Does nothing without a logged-in user; otherwise it updates the notifier with the driver's
     * work state before showing that notification in the foreground with id 10.
     */
    public void startForegroundNotification() {
        UserInfo userInfo = App.getInstance2().getUserInfo();
        if (null != userInfo) {
            DriverStatusNotifier.getInstance().onStateChanged(userInfo.getDriverInfo().getWork());
            startForeground(10, DriverStatusNotifier.getInstance().getNotification());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Created lazily and then reused, so every bind gets the same binder.
        if (binder == null) {
            binder = new CoreBinder();
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the session check, which reads the user from App.
        App.initializeApp();

        verifyUserSession();

        FileLogger.getServiceLogger().debug("CoreService -> onCreate 开始执行");

        DriverStatusNotifier.getInstance().attach(this);

        serviceHelper = new NotificationHelper(this);

        ServiceRegistry.getInstance().register(this);

        networkReceiver = new NetworkStateReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        logoutReceiver = new LogoutReceiver(this);
        // Only these three actions reach LogoutReceiver, which also checks the AppCode extra
        // before acting.
        IntentFilter filter = new IntentFilter("ACTION_LOGOUT");
        filter.addAction("NO_VERIFIED");
        filter.addAction("reshowNotify");
        registerReceiver(logoutReceiver, filter);

        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkFilter);

        // Created on the main thread, but the channel start itself is queued to EXECUTOR rather
        // than run here.
        serviceImpl = new ImpsService(this);

        EXECUTOR.execute(new InitServiceTask(this));

        ManagerRegistry.getInstance().dispatchLevel(DriverStatus.getWorkStatus());

        FileLogger.getServiceLogger().debug("CoreService -> onCreate 结束执行");
    }

    @Override
    public void onDestroy() {
        FileLogger.getServiceLogger().debug("CoreService -> onDestroy");
        // Skipped when onCreate never created the ImpsService, so no stop is queued for it.
        if (null != serviceImpl) {
            EXECUTOR.execute(new StopServiceTask(this));
        }
        stopForeground(true);
        unregisterReceiver(networkReceiver);
        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FileLogger.getServiceLogger().debug("CoreService -> onStartCommand intent = " + intent);
        // Runs on every start request; the start mode returned is whatever Service's default
        // gives.
        if (null != serviceImpl) {
            serviceImpl.connectChannel();
        }

        int result = super.onStartCommand(intent, flags, startId);
        FileLogger.getServiceLogger().debug("onStartCommand result = " + result);
        return result;
    }


    public class CoreBinder extends Binder {
        public UploadContext getServiceImpl() {
            return serviceImpl;
        }

        public void cancelNotification(long kind) {
            serviceHelper.cancelNotification(kind);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes are checked in turn. 3 reads a Parcelable list from data, and 16 to 18 each
            // read one String, while 4 to 9 read nothing. Codes 6 to 18 need serviceImpl to be
            // non-null.
            if (3 == code) {
                UploadManager manager = serviceImpl.getManager();
                if (manager instanceof ImpsChatService) {
                    ((ImpsChatService) manager).sendAssistAutoReplies((AssistantAutoReplyResponse.AssistResponseBeanList) data
                            .readParcelable(AssistantAutoReplyResponse.AssistResponseBeanList.class.getClassLoader()));
                }
            } else if (4 == code) {
                Logger.info("onTransact startForeground执行");
                startForegroundNotification();
            } else if (5 == code) {
                Logger.info("stopForeground执行");
                stopForeground(true);
            } else if(6 == code){
                serviceImpl.pauseChannel();
            } else if(7 == code){
                serviceImpl.resumeChannel();
            }else if(8 == code){
                serviceImpl.closeChannel();
            }else if(9 == code){
                serviceImpl.wakeChannel();
            }else if(16 == code) {
                String orderlogdata = data.readString();
                serviceImpl.sendOrderLogData(orderlogdata);
            }else if(17 == code){
                String chatMessage = data.readString();
                serviceImpl.sendSmoothMoveData(chatMessage);
            }else if(18 == code){
                serviceImpl.sendPayload(data.readString());
            }
            // Every code, handled above or not, also goes to Binder's default handling, whose
            // return value becomes the result.
            return super.onTransact(code, data, reply, flags);
        }
    }


    public class NetworkStateReceiver extends BroadcastReceiver {
        /**
         * Lets NetworkConnectedTask reach the outer service's serviceImpl.
         */
        final CoreService coreService = CoreService.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // With no active network nothing changes, and networkConnected is never set back to
            // false in this receiver.
            if (info != null) {
                Logger.debug("Network Type = " + info.getTypeName());
                Logger.debug("Network State = " + info.getState());
                // Example: the first broadcast reports Wi-Fi connected; networkConnected was
                // false, so only the fields update. A later connected broadcast on mobile finds
                // lastType (Wi-Fi) different from the new type while networkConnected is true, so
                // NetworkConnectedTask runs. A repeat broadcast on the same type does nothing.
                int lastType = lastNetworkType;
                lastNetworkType = info.getType();
                if (info.isConnected()) {
                    if (lastType != lastNetworkType && networkConnected) {
                        EXECUTOR.execute(new NetworkConnectedTask(this));
                    }
                    networkConnected = true;
                }
            }
        }
    }


}
