/*
 * Response wrapper whose result is a CarPoolingResult holding text and a long ts; result stays
 * null until set.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.response.ResponseBean;

public class CarPoolingResponse extends ResponseBean {

    private CarPoolingResult result;

    public CarPoolingResult getResult() {
        return result;
    }

    public void setResult(CarPoolingResult result) {
        this.result = result;
    }
}
