/*
 * Response wrapper whose result is a single HitchHikingInfo object, null until setResult is
 * called.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.driver.domain.HitchHikingInfo;
import com.selnoren.taxi.response.ResponseBean;

public class HitchHikingResponse extends ResponseBean {

    private HitchHikingInfo result;

    public HitchHikingInfo getResult() {
        return result;
    }

    public void setResult(HitchHikingInfo result) {
        this.result = result;
    }

}
