/*
 * Runs messages for OnworkFragment on its thread and drops every message once the fragment is no
 * longer added. Startup, location and status messages call the matching fragment methods. A config
 * reply is parsed, and on failure the handler retries through refreshMessage a limited number of
 * times. A test message builds and shows urgent tasks and then reposts itself.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.domain.UrgentBean;
import com.selnoren.taxi.driver.response.ConfigResponse;
import com.selnoren.taxi.driver.response.task.UrgentTask;
import com.selnoren.taxi.driver.util.AppConfig;
import com.selnoren.taxi.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

class OnworkHandler extends Handler {
    final OnworkFragment fragment;
    /**
     * Goes up once for each failed config reply; at 2 no more refresh messages are sent. It is not
     * reset on success, so the limit covers the handler's whole life.
     */
    private int retryCount = 0;
    private final int maxRetries;

    OnworkHandler(OnworkFragment onworkFragment) {
        this.fragment = onworkFragment;
        this.maxRetries = 2;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Delayed or reposted messages that arrive after the fragment detaches are dropped here,
        // so no case runs against a detached fragment.
        if (this.fragment.isAdded()) {
            super.dispatchMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Starts the fragment's GPS status check.
            case OnworkFragment.startupMessage:
                this.fragment.checkGpsStatus();
                break;
            case OnworkFragment.locationMessage:
                // Shows the cancel dialog using the fragment's dialogClickListener.
                this.fragment.showCancelDialog(this.fragment.dialogClickListener);
                break;
            case OnworkFragment.statusMessage:
                this.fragment.dismissDialog();
                break;
            // 40031 carries config JSON. A null or nonzero-code response triggers a retry through
            // refreshMessage. A successful one stores the config and starts both app tasks.
            case 40031:
                // msg.obj must be the JSON string of the reply; a reply that cannot be parsed
                // gives null and is treated like a nonzero code.
                ConfigResponse response = JsonUtils.fromJson((String) msg.obj, ConfigResponse.class);
                if (response == null || response.getCode() != 0) {
                    // With the count at 0 or 1 a retry is sent: two failed replies lead to two new
                    // requests, and a third failure sends none.
                    if (this.retryCount < 2) {
                        this.retryCount++;
                        sendEmptyMessage(OnworkFragment.refreshMessage);
                    }
                } else {
                    AppConfig.getInstance(this.fragment.getActivity()).setConfig(response);
                    App.getInstance2().scheduleMaxVolumeTask();
                    App.getInstance2().startVolumeMonitor();
                }
                break;
            // refreshMessage resends the request with the current session id, passing this
            // handler along.
            case OnworkFragment.refreshMessage:
                DriverApi.getInstance().requestWorkConfig(App.getInstance2().getSession().getUserId(), this);
                break;
            // orderMessage builds two test urgent tasks that stop 100000 ms from now and shows
            // them. It then reposts itself every 10000 ms, and the chain ends only when the
            // fragment detaches and dispatch drops it.
            case OnworkFragment.orderMessage:
                //app 端测试 紧急任务
                UrgentTask ut = new UrgentTask();
                // The test beans are appended to the list taken from the new UrgentTask's result
                // before it is shown.
                ArrayList<UrgentBean> ub = ut.getResult().getTasklist();
                UrgentBean bean = new UrgentBean();
                bean.setBtext("hello");
                bean.setDuration(20);
                List<String> cons = new ArrayList<String>();
                cons.add("helo");
                bean.setConditions(cons);
                bean.setReward("fdsf");
                bean.setTid("fds");
                bean.setTsid("fds");
                bean.setVtime("fsdfs");
                bean.setStoptime(System.currentTimeMillis()+100*1000);
                ub.add(bean);

                UrgentBean bean2 = new UrgentBean();
                bean2.setBtext("hello");
                bean2.setDuration(20);
                List<String> cons2 = new ArrayList<String>();
                cons2.add("helo");
                bean2.setConditions(cons2);
                bean2.setReward("fdsf");
                bean2.setTid("fds");
                bean2.setTsid("fewfwfwe");
                bean2.setVtime("fsdfs");
                bean2.setStoptime(System.currentTimeMillis()+100*1000);
                ub.add(bean2);
                // A new UrgentTask is built on every pass, so each showing carries these two
                // beans.
                fragment.urgentTaskManager.showUrgentTask(ut);
                this.sendEmptyMessageDelayed(OnworkFragment.orderMessage,10000);
                break;
            default:
                break;
        }
    }
}
