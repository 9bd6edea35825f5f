/*
 * Response wrapper whose result is the ChannelInfo of a channel, null until set; member lookups on
 * it need buildMemberIndex to run first.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

public class GroupChatCreateChannelResponse extends ResponseBean {

    private ChannelInfo result = null;

    public ChannelInfo getResult() {
        return result;
    }

    public void setResult(ChannelInfo result) {
        this.result = result;
    }

}
