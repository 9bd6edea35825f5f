/*
 * A Runnable that marks a transaction as processed and passes it with a message code to a
 * MessageHandler.
 */
package com.synetec.networks.sender;

import com.synetec.networks.receiver.Transaction;
import com.synetec.networks.subsribe.MessageHandler;

public class MessageDispatcher implements Runnable {

    private int what = 0;
    private Transaction trans;
    private MessageHandler msgHandler = null;

    public MessageDispatcher(int what, Transaction trans, MessageHandler msgHandler) {
        this.msgHandler = msgHandler;
        this.trans = trans;
        this.what = what;
    }

    @Override
    public void run() {
        // The state is set to processing before success, so the handler always sees a successful
        // transaction.
        trans.state(Transaction.STATE_PROCESSING);
        trans.setSuccessful();
        msgHandler.handler(what, trans);
    }
}
