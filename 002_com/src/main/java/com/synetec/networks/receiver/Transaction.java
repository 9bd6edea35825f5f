/*
 * Carries a packet through dispatch. source holds the incoming packet, and target starts as the
 * same packet but can be replaced. state records the outcome, and forwards counts passes through
 * ReceiverFactory. A handler set on the transaction bypasses topic matching there. begin() takes
 * effect once, applying security wrapping unless a feature bit disables it, and its persistence
 * hooks and end() do nothing.
 */
package com.synetec.networks.receiver;

import com.synetec.networks.datapacketes.DataPacket;
import com.synetec.networks.datapacketes.features.DebugSupport;
import com.synetec.networks.datapacketes.features.SecureAble;
import com.synetec.networks.sender.DefaultSender;
import com.synetec.networks.sender.RemoteObject;
import com.synetec.networks.sender.Sender;
import com.synetec.networks.subsribe.MessageHandler;

public class Transaction implements RemoteObject {
    public static final String TAG = "Transaction";
    /**
     * Bit flags combined into featrues. Only FEATRUES_SEC_UNABLE is tested in this class.
     */
    public static final int FEATRUES_PERSISTENCE_UNABLE = 1;
    public static final int FEATRUES_SEC_UNABLE = 2;

    private DataPacket source;
    private int state = STATE_WAIT;
    private DataPacket target;
    /**
     * Raised by redrict, which ReceiverFactory.handler calls once per pass.
     */
    private int forwards = 0;
    private Sender sender = null;
    private MessageHandler handler = null;
    private boolean isbegin = false;
    private ReceiverFactory receiverFactory = null;
    private int featrues = 0;

    public Transaction(DataPacket datagram) {

        this.sender = new DefaultSender();
        this.source = datagram;
        this.target = datagram;
    }

    /**
     * Leaves both packets null, so consoleLine then returns only the separator.
     */
    public Transaction(Sender sender) {

        this.sender = sender;
        this.source = null;
        this.target = null;
    }

    public Transaction(Sender sender, DataPacket datagram) {
        this.sender = sender;
        this.source = datagram;
        this.target = datagram;
    }

    public void setFeatrues(int featrues) {
        this.featrues = featrues;
    }

    public MessageHandler getHandler() {
        return handler;
    }

    public void setHandler(MessageHandler handler) {
        this.handler = handler;
    }

    public Sender getSender() {
        return sender;
    }

    @Override
    public int state() {
        return state;
    }

    public void setSuccessful() {
        this.state = STATE_SUCEESS;
    }

    public void setFailed() {
        this.state = STATE_FAILED;
    }

    public void state(int state) {
        this.state = state;
    }

    public void target(DataPacket target) {
        this.target = target;
    }

    @Override
    public DataPacket source() {
        return source;
    }

    @Override
    public DataPacket target() {
        return target;
    }

    @Override
    public boolean successful() {
        return STATE_SUCEESS == state;
    }

    public void redrict() {
        this.forwards++;
    }

    @Override
    public int forwards() {
        return forwards;
    }

    /**
     * Later calls do nothing. receiverFactory must be non-null whenever a SecureAble source gets
     * wrapped, since wrapperSec asks it for an assistantor.
     */
    public void begin(ReceiverFactory receiverFactory) {
        if (!isbegin) {
            isbegin = true;
            this.receiverFactory = receiverFactory;
            wrapperSec();
            beginPersistence();
        }
    }

    private void beginPersistence() {
    }

    private void endPersistence() {

    }

    public int getFeatrues() {
        return featrues;
    }

    private void wrapperSec() {
        // With featrues 3, 3 & 2 = 2, so nothing is wrapped. With featrues 1, 1 & 2 = 0, so the
        // source is wrapped.
        boolean secureWrap = (featrues & FEATRUES_SEC_UNABLE) == 0;
        if (source instanceof SecureAble && secureWrap) {
            SecureAble sec = (SecureAble) source;
            sec.onSecureWrapp(receiverFactory.getAssistantor());
        }
    }

    public void end() {

        endPersistence();
    }

    /**
     * Builds the source debug line, a separator, then the target debug line. Packets that are null
     * or lack DebugSupport add nothing, so if both are missing the result is "------".
     */
    public String consoleLine() {
        StringBuilder line = new StringBuilder();
        if (source != null && source instanceof DebugSupport) {
            line.append(((DebugSupport) source).consoleLine());
        }
        line.append("------");
        if (target != null && target instanceof DebugSupport) {
            line.append(((DebugSupport) target).consoleLine());
        }
        return line.toString();
    }
}
