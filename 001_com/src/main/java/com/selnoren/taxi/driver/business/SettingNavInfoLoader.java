/*
 * Loads the driver's navigation settings off the main thread and hands them to a callback on the
 * main thread. bindActivity must come first: it sets the activity that NavInfoHandler checks and
 * the service that NavInfoTask calls. requestNavInfo only posts a message, NavInfoHandler starts
 * the task, and the task posts its response back through the same handler.
 */
package com.selnoren.taxi.driver.business;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.response.SettingNavInfoResponse;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.rpc.request.SettingNavInfoRequest;

/**
 * 用于加载导航设置信息
 */
public class SettingNavInfoLoader {

    private DriverService driverService = null;
    Activity activity = null;


    /**
     * Message codes shared with NavInfoHandler: one asks for a load and the other carries a
     * result.
     */
    static final int loadMessageWhat = 1000;
    static final int resultMessageWhat = 1001;

    /**
     * Bound to the main looper, so both the load start and the callback run on the main thread
     * whatever thread calls requestNavInfo.
     */
    private Handler handler;

    public SettingNavInfoLoader() {
        handler = new NavInfoHandler(this, Looper.getMainLooper());
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException.
     */
    public void bindActivity(Context activity) {
        this.activity = (Activity) activity;
        driverService = RpcProxyFactory.getInstance().getService(DriverService.class);
    }

    /**
     * Returns at once; the callback fires later, and not at all if a load is already running or
     * the activity is finishing.
     */
    public void requestNavInfo(NavInfoCallback callback) {
        Message message = handler.obtainMessage(loadMessageWhat);
        message.obj = callback;
        message.sendToTarget();
    }

    /**
     * Runs on a worker thread and always posts exactly one result message.
     */
    class NavInfoTask implements Runnable {

        @Override
        public void run() {
            UserInfo info = App.getInstance2().getUserInfo();
            // With no logged-in user the callback still runs, but with a null result.
            if (info == null) {
                Message message = handler.obtainMessage(resultMessageWhat);
                message.obj = null;
                message.sendToTarget();
                return;
            }

            // Blocking remote call keyed by the user's did; this is why the task runs off the main
            // thread.
            SettingNavInfoResponse res = driverService.getSettingNavInfo(new SettingNavInfoRequest(info.getDid()));

            Message message = handler.obtainMessage(resultMessageWhat);
            message.obj = res;
            message.sendToTarget();
        }
    }

}
