/*
 * Logs the driver out from a given activity. logout stores work state 2 in the driver info and
 * saves it, then reports the stop on a background thread, plays sound 12 and calls
 * showMainWithMessage(null). It then stops the screen service, the volume monitor and all
 * registered managers, clears the order list, stops order audio and empties the sound temp
 * directory. The activity passed in serves only as the context for stopping the service and the
 * volume monitor.
 */
package com.selnoren.taxi.driver.actions;

import android.app.Activity;
import android.content.Intent;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.service.ScreenService;
import com.selnoren.taxi.driver.sound.SoundPlayer;
import com.selnoren.taxi.driver.util.DebugLog;
import com.selnoren.taxi.driver.util.KuaidiBroadcastManager;
import com.selnoren.taxi.driver.util.CommonUtil;
import com.selnoren.taxi.driver.util.VolumeMonitor;
import com.selnoren.taxi.util.DeviceUtils;

import java.util.ArrayList;

/**
 *  退出登录
 *
 */
public class LogoutHelper {

    private Activity activity = null;

    public LogoutHelper(Activity activity) {
        this.activity = activity;
    }


    /** 退出登录 **/
    public void logout() {
        UserInfo userInfo = App.getInstance2().getUserInfo();
        userInfo.getDriverInfo().setWork(2);
        App.getInstance2().saveUserInfo(userInfo);
        // The stop report runs on its own thread, so the teardown below does not wait for it; it
        // starts only after the state has been saved above.
        new Thread(new BackgroundLogoutTask()).start();
        SoundPlayer.getInstance().play(12);
        App.getInstance2().showMainWithMessage(null);
        //关闭ScreenService
        activity.stopService(new Intent(activity, ScreenService.class));
        VolumeMonitor.getInstance(activity).stopMonitor();
        VolumeMonitor.getInstance(activity).cancelTimer();
        DebugLog.logDebug("Cj");
        ManagerRegistry.getInstance().stopAll();
        //清空订单
        App.getInstance2().setOrderList((ArrayList) null);

        //停止播报订单
        KuaidiBroadcastManager.getInstance().stopAudio();
        //清除语音临时文件
        CommonUtil.deleteFilesIn(DeviceUtils.SOUND_TEMP_DIR);
    }

    private static class BackgroundLogoutTask implements Runnable {
        @Override
        public void run() {
            App.getInstance2().reportWorkStopped();
        }
    }
}
