/*
 * Parses a JSON reply into a command number, a result code and a message, and tells success apart
 * from a forced logout. Absent keys fall back to -1, -1 and empty text. A reply such as {"code":0}
 * yields cmd -1, code 0, msg "", and successful() then returns true.
 */
package com.selnoren.driverchat.rpc.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBean {
    protected int cmd = -1;
    protected int code = -1;
    protected String msg = "";

    public ResponseBean(String msg) {
        try {
            JSONObject object = new JSONObject(msg);
            this.cmd = object.has("cmd") ? object.getInt("cmd") : -1;
            this.code = object.has("code") ? object.getInt("code") : -1;
            this.msg = object.has("msg") ? object.getString("msg") : "";
        } catch (JSONException e) {
            this.cmd = -1;
            this.code = -1;
            this.msg = "";
        } catch (Exception e) {
            this.cmd = -1;
            this.code = -1;
            this.msg = "";
        }
    }

    public int getCmd() {
        return cmd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Only codes -3 and -6 mean logout. An unparsed reply has code -1, so it counts as neither
     * logout nor success.
     */
    public boolean logout() {
        return -3 == code || -6 == code;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean successful() {
        return code == 0;
    }
}
