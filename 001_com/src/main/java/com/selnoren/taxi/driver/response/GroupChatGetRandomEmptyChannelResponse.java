/*
 * Response whose result holds a single int channel number; result starts null, and ChannelNumber
 * is an inner class that needs an enclosing response.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

public class GroupChatGetRandomEmptyChannelResponse extends ResponseBean {

    private ChannelNumber result = null;

    public class ChannelNumber {

        // 频道号
        private int channel;

        /**
         * Returns 0 when no channel value was set.
         */
        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

    }

    public ChannelNumber getResult() {
        return result;
    }

    public void setResult(ChannelNumber result) {
        this.result = result;
    }

}
