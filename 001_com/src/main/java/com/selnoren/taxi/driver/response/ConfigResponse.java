/*
 * Response whose result groups numeric settings and an app list. The boxed Integer fields read as
 * null when a value was never set, so callers must check them before unboxing to int.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

import java.util.List;

public class ConfigResponse extends ResponseBean {

    public class Result {

        /**
         * maxsd is an Integer but its setter takes int, so it can be given a value but never set
         * back to null.
         */
        private Integer maxsd;
        private Integer interval;
        /**
         * tapps and tappList are stored independently: setTapps does not fill the list, and
         * set_tapps does not change the string.
         */
        private String tapps;
        private List<String> tappList;
        private Integer minsd;
        private Integer fgmode;
        private Integer fgstay;
        private Integer fgitl;

        public Integer getFgitl() {
            return fgitl;
        }

        public Integer getFgmode() {
            return fgmode;
        }

        public Integer getFgstay() {
            return fgstay;
        }

        public Integer getInterval() {
            return interval;
        }

        public Integer getMaxsd() {
            return maxsd;
        }

        public Integer getMinsd() {
            return minsd;
        }

        public String getTapps() {
            return tapps;
        }

        /**
         * Returns tappList, not the tapps string; it is null until set_tapps is called.
         */
        public List<String> get_tapps() {
            return tappList;
        }

        public void setFgitl(Integer fgitl) {
            this.fgitl = fgitl;
        }

        public void setFgmode(Integer fgmode) {
            this.fgmode = fgmode;
        }

        public void setFgstay(Integer fgstay) {
            this.fgstay = fgstay;
        }

        public void setInterval(Integer interval) {
            this.interval = interval;
        }

        public void setMaxsd(int maxsd) {
            this.maxsd = maxsd;
        }

        public void setMinsd(Integer minsd) {
            this.minsd = minsd;
        }

        public void setTapps(String tapps) {
            this.tapps = tapps;
        }

        public void set_tapps(List<String> tappList) {
            this.tappList = tappList;
        }

    }

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }


}
