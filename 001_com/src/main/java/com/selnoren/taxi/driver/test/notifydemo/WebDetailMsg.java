/*
 * Adds a payload string to the full-screen message type, filled from WebGetEntiy JSON.
 */
package com.selnoren.taxi.driver.test.notifydemo;

import com.selnoren.taxi.driver.domain.message.FullScreenMsg;

public class WebDetailMsg extends FullScreenMsg {

    private String payload = null;

    public void setPayload(String payload){
        this.payload = payload;
    }

}
