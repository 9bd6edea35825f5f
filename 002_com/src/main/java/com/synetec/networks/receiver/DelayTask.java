/*
 * Runnable that, when run, posts its transaction through the transaction's own sender.
 */
package com.synetec.networks.receiver;

public class DelayTask implements Runnable {
    private Transaction trans;
    public DelayTask(Transaction trans) {
        this.trans = trans;
    }
    @Override
    public void run() {
        trans.getSender().post(trans);
    }
}
