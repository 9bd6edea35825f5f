/*
 * Runs the apply flow for an urgent task on the main thread. sendUrgent posts the task for
 * immediate handling and schedules an expiry 10 seconds later. Handling the task sets the bean's
 * action to 4, notifies the callback and starts a worker thread; that thread calls the apply
 * service and posts the result back. A result cancels that task's pending expiry and reports an
 * update, then an apply. An expiry that fires first resets the action to 1 and reports an update.
 * Messages are dropped unless setActivity has supplied an activity that is not finishing.
 */
package com.selnoren.taxi.driver.actions;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.domain.UrgentBean;
import com.selnoren.taxi.driver.response.task.ApplyTask;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.rpc.request.TaskApplyRequest;

public class UrgentTaskHandler extends Handler {
    /**
     * Both callbacks run on the main thread, because every message is handled on the main looper.
     */
    public static interface UrgentCallback {
        public void onTaskUpdated(UrgentBean bean);
        public void onTaskApplied(UrgentBean bean);
    }

    private Activity activity = null;
    private DriverService driverService = null;

    public UrgentTaskHandler() {
        super(Looper.getMainLooper());
        driverService = RpcProxyFactory.getInstance().getService(DriverService.class);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void sendUrgent(UrgentBean urgentBean, UrgentCallback callback) {
        TaskMessage taskMessage = new TaskMessage();
        taskMessage.urgentBean = urgentBean;
        taskMessage.callback = callback;
        Message msg = obtainMessage(MSG_TASK_MESSAGE);
        msg.obj = taskMessage;
        msg.sendToTarget();
        Message msg2 = obtainMessage(MSG_TASK_EXPIRE);
        msg2.obj = taskMessage;
        // The expiry carries the same TaskMessage object as its obj, so the result case can cancel
        // only this task's timer.
        sendMessageDelayed(msg2, 10 * 1000);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // This check gates all three message kinds, so results or expiries that arrive after the
        // activity finishes are discarded and no callback runs.
        if (activity != null && !activity.isFinishing()) {
            super.dispatchMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // the request received then post a applying message
            case MSG_TASK_MESSAGE:
                TaskMessage taskMessage = (TaskMessage)msg.obj;
                taskMessage.urgentBean.setAction(4);
                taskMessage.callback.onTaskUpdated(taskMessage.urgentBean);
                ApplyTaskRunnable applyTaskRunnable = new ApplyTaskRunnable(taskMessage);
                new Thread(applyTaskRunnable).start();
                break;
            // apply result received and update the ui
            case MSG_APPLY_RESULT:
                // removeMessages matches obj by identity, so the expiry timers of other tasks stay
                // scheduled.
                removeMessages(MSG_TASK_EXPIRE, msg.obj);
                TaskMessage taskMessage2 = (TaskMessage)msg.obj;
                taskMessage2.callback.onTaskUpdated(taskMessage2.urgentBean);
                taskMessage2.callback.onTaskApplied(taskMessage2.urgentBean);
                break;
            // task expired and update ui to restore default state
            case MSG_TASK_EXPIRE:
                TaskMessage taskMessage3 = (TaskMessage)msg.obj;
                taskMessage3.urgentBean.setAction(1);
                taskMessage3.callback.onTaskUpdated(taskMessage3.urgentBean);
                break;
            default:
                break;
        }
    }

    private static final int MSG_TASK_MESSAGE = 10001;
    private static final int MSG_APPLY_RESULT = 10002;
    private static final int MSG_TASK_EXPIRE = 10003;

    private static class TaskMessage {
        public UrgentBean urgentBean = null;
        public UrgentCallback callback = null;
    }

    private class ApplyTaskRunnable implements Runnable {
        private  TaskMessage message = null;

        public ApplyTaskRunnable(TaskMessage message) {
            this.message = message;
        }

        @Override
        public void run() {
            TaskApplyRequest taskApplyRequest = new TaskApplyRequest(message.urgentBean);
            ApplyTask applyTask = driverService.applyTask(taskApplyRequest);
            // A null service reply is replaced by a made-up reply with cmd 70007 and code -200, so
            // applyAction and the result message still run.
            if (applyTask == null) {
                applyTask = new ApplyTask();
                applyTask.setCmd(70007);
                applyTask.setCode(-200);
            }
            applyTask.applyAction(message.urgentBean);
            // obtainMessage belongs to the outer handler, so the result is delivered back on the
            // main looper.
            Message msg = obtainMessage(MSG_APPLY_RESULT);
            msg.obj = message;
            msg.sendToTarget();
        }
    }
}
