/*
 * Reply to a forgot-password request, adding a Short result to the common status fields.
 */
package com.selnoren.taxi.response;

public class ForgotPasswordResponse extends ResponseBean {
    private Short result;

    public Short getResult() {
        return result;
    }

    public void setResult(Short result) {
        this.result = result;
    }
}
