/*
 * Response whose result groups eight int settings in one Interval object.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

public class JumpOrderIntervalConfigResponse extends ResponseBean {

    private Interval result;

    /**
     * Every field is a primitive int, so a value missing from the data reads as 0 rather than
     * null, unlike the Integer fields in ConfigResponse.Result. A caller cannot tell an absent
     * value from an explicit 0.
     */
    public class Interval {

        private int btoi;
        private int ftoi;
        private int ftois;
        private int ctml;
        private int ctsl;
        private int bhbi;
        private int fhbi;
        /**
         * The explicit 0 matches the default a plain int field has anyway.
         */
        private int sqrcode = 0;

        public int getBhbi() {
            return bhbi;
        }

        public int getBtoi() {
            return btoi;
        }

        public int getCtml() {
            return ctml;
        }

        public int getCtsl() {
            return ctsl;
        }

        public int getFhbi() {
            return fhbi;
        }

        public int getFtoi() {
            return ftoi;
        }

        public int getFtois() {
            return ftois;
        }

        public int getSqrcode() {
            return sqrcode;
        }

        public void setBhbi(int bhbi) {
            this.bhbi = bhbi;
        }

        public void setBtoi(int btoi) {
            this.btoi = btoi;
        }

        public void setCtml(int ctml) {
            this.ctml = ctml;
        }

        public void setCtsl(int ctsl) {
            this.ctsl = ctsl;
        }

        public void setFhbi(int fhbi) {
            this.fhbi = fhbi;
        }

        public void setFtoi(int ftoi) {
            this.ftoi = ftoi;
        }

        public void setFtois(int ftois) {
            this.ftois = ftois;
        }

        public void setSqrcode(int sqrcode) {
            this.sqrcode = sqrcode;
        }

    }

    /**
     * Returns null until setResult is called, so reading any interval field first needs a null
     * check on the result.
     */
    public Interval getResult() {
        return result;
    }

    public void setResult(Interval result) {
        this.result = result;
    }
}
