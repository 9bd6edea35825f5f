package com.selnoren.taxi.driver.receiver;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.task.UrgentTaskManager;

class TaskDispatchHandler extends Handler {
    final TaskDispatchReceiver owner;

    TaskDispatchHandler(TaskDispatchReceiver receiver) {
        this.owner = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only dispatchWhat is handled; it calls requestTasks(1) and then postDailyReset on the
        // registered UrgentTaskManager.
        if (msg.what == this.owner.dispatchWhat) {
            UrgentTaskManager urgentTaskManager = (UrgentTaskManager) ManagerRegistry
                    .getInstance().get("UrgentTaskManager");
            urgentTaskManager.requestTasks(1);
            urgentTaskManager.postDailyReset();
        }
    }
}
