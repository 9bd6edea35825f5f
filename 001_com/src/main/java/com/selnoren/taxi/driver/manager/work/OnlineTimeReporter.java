/*
 * Requests the driver's online time and order count through its own Session2, created from the
 * "SessionManager" network manager. OnlineTimeCallback parses the reply and calls back here, and
 * these methods store the values in the app's WorkProgressManager. cancel closes the session.
 */
package com.selnoren.taxi.driver.manager.work;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.rpc.request.OnlineTimeDataPacket;

public class OnlineTimeReporter {

    /**
     * These state codes are returned by WorkProgressManager.getWorkState. That method never
     * returns stateOnlineTime.
     */
    public static int stateWithValue = 0;

    public static int stateOnlineTime = 1;

    public static int stateEmpty = 2;

    /**
     * One listener instance serves every request this reporter sends.
     */
    private TransactionListener responseListener = new OnlineTimeCallback(
            this);

    private Session2 sessionManager;

    public OnlineTimeReporter() {
        this.sessionManager = ((NetworkManager2) ManagerRegistry.getInstance()
                .get("SessionManager")).createSession();
    }

    public void cancel() {
        sessionManager.close();
    }

    public void reportOnlineTime(int type) {
        if (App.getInstance2().getUserInfo() != null) {
            // 用户信息不为空才提交
            OnlineTimeDataPacket dp = new OnlineTimeDataPacket(type);
            sessionManager.sendWithOptions(dp, responseListener);
        }
    }

    /**
     * Both setters overwrite the shared progress values and send the matching change broadcast.
     */
    protected void showOnlineTime(String time) {
        App.getInstance2().getSharePreferenceManager().getWorkProgressManager().setOnlineTime(time);
    }

    protected void showOrderAmount(int order) {
        App.getInstance2().getSharePreferenceManager().getWorkProgressManager().setOrderAmount(order);
    }

}
