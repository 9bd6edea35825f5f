/*
 * Response whose result carries one int actioncode, whose values are named by ACTION_OK and
 * ACTION_NONE.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

public class NtpResultBean extends ResponseBean{
    
    public static int ACTION_OK = 1;
    public static int ACTION_NONE = 0;

    /**
     * Created up front, so getResult is non-null and reports ACTION_NONE until setActioncode or
     * setResult changes it.
     */
    private NtpResult result = new NtpResult();
    
    public NtpResult getResult() {
        return result;
    }

    public void setResult(NtpResult result) {
        this.result = result;
    }


    /**
     * Inner class, so a new NtpResult needs an NtpResultBean instance.
     */
    public class NtpResult{

        /**
         * 服务器升级标识(0-无， 1-有)
         */
        private int actioncode = ACTION_NONE;
        

        public int getActioncode() {
            return actioncode;
        }

        public void setActioncode(int actioncode) {
            this.actioncode = actioncode;
        }

    }

}
