/*
 * Extends the shared identifiers with one msg string, stored and returned unchanged.
 */
package com.selnoren.taxi.driver.domain.message.other;

public class TalkDisableResult extends MsgResultBase {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
