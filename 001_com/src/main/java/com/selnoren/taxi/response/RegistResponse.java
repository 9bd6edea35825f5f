/*
 * Registration reply adding a Short result, null until set, to the common status fields.
 */
package com.selnoren.taxi.response;

public class RegistResponse extends ResponseBean {
    private Short result;

    public Short getResult() {
        return result;
    }

    public void setResult(Short result) {
        this.result = result;
    }
}
