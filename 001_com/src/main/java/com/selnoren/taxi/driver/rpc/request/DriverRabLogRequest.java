/*
 * Sends a log record for a pickup or grab action (command 70014) and decides after each reply
 * whether to send it again. Before each send, fillParameters stamps the wrapped log with the
 * number of earlier sends and the current time. It then increments the counter, so each retry
 * carries a higher count. retryAble reads the reply and asks for another attempt every 30 seconds.
 * Retries stop once the server answers with code 0 or the current time passes the log's stime.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.domain.DriverRabLog;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.datapacketes.spec.ConsoleLoggable;
import com.selnoren.taxi.driver.networking.datapacketes.spec.RetryPolicy;
import com.selnoren.taxi.response.ResponseBean;

public class DriverRabLogRequest extends BaseBuessDataPacket implements ConsoleLoggable, RetryPolicy {

    public static final int TYPE_PICK_UP = 1;
    public static final int TYPE_RAB = 2;

    /**
     * The no-argument constructor leaves type at TYPE_RAB.
     */
    private int type = TYPE_RAB;
    /**
     * Stays null after the no-argument constructor, but consoleLine, fillParameters and retryAble
     * all dereference it, so setLog must be called before the packet is used.
     */
    private DriverRabLog log = null;

    /**
     * The value before the increment goes into the log: the first send carries 0, the second 1,
     * and so on.
     */
    private int counter = 0;
    private boolean removeAble = true;

    public DriverRabLogRequest() {
        super(70014);
    }

    public DriverRabLogRequest(DriverRabLog log, int type) {
        super(70014);
        this.log = log;
        this.type = type;
    }

    @Override
    public String consoleLine() {
        return cmd + "," + type + "," + log.toCsv();
    }

    @Override
    public void fillParameters(Envelope para) {
        super.fillParameters(para);
        this.log.setRsc(counter);
        this.log.setCt(System.currentTimeMillis());//request packet is packed immediately before a request.

        para.putExtra("type", type);
        para.putExtra("cl", this.log);
        counter++;
    }

    public DriverRabLog getLog() {
        return log;
    }

    public int getType() {
        return type;
    }

    @Override
    public long nextTime() {
        // The retry interval is 30 000 milliseconds.
        return 1000 * 30;
    }

    @Override
    public boolean retryAble(ChannelProvider channel) {
        // The channel is cast to TextPacket, so any other ChannelProvider here throws
        // ClassCastException.
        ResponseBean rb = ((TextPacket) channel).parse(ResponseBean.class);
        //code==0
        removeAble = ((rb != null && rb.getCode() == 0) || (System.currentTimeMillis() > this.log.getStime()));
        return !removeAble;
    }

    public void setLog(DriverRabLog log) {
        this.log = log;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String tag() {
        return "Transaction";
    }

}
