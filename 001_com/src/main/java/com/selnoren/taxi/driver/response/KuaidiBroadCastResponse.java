/*
 * Response whose result holds a broadcasturl string and two long values, policyuptime and
 * questionuptime.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

public class KuaidiBroadCastResponse extends ResponseBean {

    private Result result;

    /**
     * Inner class of the response; the two long fields read 0 and broadcasturl reads null when
     * absent, so a stored 0 cannot be told apart from a missing value.
     */
    public class Result {
        private long policyuptime;
        private long questionuptime;
        private String broadcasturl;

        /**
         * Returns the stored string as is, with no check on its form.
         */
        public String getBroadcasturl() {
            return broadcasturl;
        }

        public long getPolicyuptime() {
            return policyuptime;
        }

        public long getQuestionuptime() {
            return questionuptime;
        }

        public void setBroadcasturl(String broadcasturl) {
            this.broadcasturl = broadcasturl;
        }

        public void setPolicyuptime(long policyuptime) {
            this.policyuptime = policyuptime;
        }

        public void setQuestionuptime(long questionuptime) {
            this.questionuptime = questionuptime;
        }

    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

}
