/*
 * A Runnable that decides, after a transaction finishes, whether to schedule it again or end it.
 */
package com.synetec.networks.sender;

import android.os.Handler;

import com.synetec.networks.datapacketes.DataPacket;
import com.synetec.networks.datapacketes.features.RetryAble;
import com.synetec.networks.receiver.DelayTask;
import com.synetec.networks.receiver.Transaction;

/**
 * Only the transaction's source packet chooses the branch: a packet that is not RetryAble always
 * ends.
 */
public class DefaultMessageHanlder implements Runnable {

    private Transaction trans = null;
    private Handler handler = null;

    public DefaultMessageHanlder(Transaction trans, Handler handler) {
        this.trans = trans;
        this.handler = handler;
    }

    @Override
    public void run() {
        DataPacket packet = trans.source();
        if (packet instanceof RetryAble) {
            RetryAble retryAble = (RetryAble) packet;
            // The retry test gets the response packet, so a packet can decide from the reply. For
            // example, nextTime() returning 3000 runs the DelayTask about three seconds later on
            // the Handler's thread.
            if (retryAble.retryAble(trans.target())) {
                // The state is set to waiting before the delayed task is posted, so the
                // transaction is not ended while a retry is pending.
                trans.state(Transaction.STATE_WAIT);
                DelayTask task = new DelayTask(trans);
                handler.postDelayed(task, retryAble.nextTime());
                return;
            }
        }
        trans.end();
    }

}
