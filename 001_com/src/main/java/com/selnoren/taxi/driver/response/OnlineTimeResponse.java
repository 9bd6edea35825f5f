/*
 * Response whose result holds an int type, an int amount and a preformatted otimestr string; the
 * class does no formatting itself.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

public class OnlineTimeResponse extends ResponseBean {

    /**
     * Static nested, unlike most result types in these responses, so it can be built without an
     * enclosing OnlineTimeResponse.
     */
    public static class OnlineTimeResult {

        private int type;

        /**
         * 是否显示在线时长描述
         */
        private int amount;

        /**
         * "1小时30分钟"在线时长
         */
        private String otimestr;

        public int getAmount() {
            return amount;
        }

        public String getOtimestr() {
            return otimestr;
        }

        public int getType() {
            return type;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setOtimestr(String otimestr) {
            this.otimestr = otimestr;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Null until setResult is called; the int fields inside read 0 when absent.
     */
    private OnlineTimeResult result;

    public OnlineTimeResult getResult() {
        return result;
    }

    public void setResult(OnlineTimeResult result) {
        this.result = result;
    }
}
