/*
 * Base of the response classes: command, status code and message, mapped by Jackson through
 * @JsonProperty to the JSON keys cmd, code and msg; subclasses add their own result field.
 */
package com.selnoren.taxi.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResponseBean {
    @JsonProperty("cmd")
    protected int cmd;

    @JsonProperty("code")
    protected int code;

    @JsonProperty("msg")
    protected String msg;

    public int getCmd() {
        return cmd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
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
}
