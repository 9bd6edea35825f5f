/*
 * Response wrapper whose result is a DriverHeadIconUploadResult holding a url; result is
 * protected, so subclasses can set it directly.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

public class DriverHeadIconUploadResponse extends ResponseBean {
    protected DriverHeadIconUploadResult result;

    public DriverHeadIconUploadResult getResult() {
        return result;
    }

    public void setResult(DriverHeadIconUploadResult result) {
        this.result = result;
    }
}
