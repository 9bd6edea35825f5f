/*
 * Pairs the response base with a single direction result object. The result field is null until
 * set, and the class has no other logic.
 */
package com.selnoren.taxi.driver.response.setting;

import com.selnoren.taxi.driver.domain.DirectionResult;
import com.selnoren.taxi.response.ResponseBean;

public class DirectionConfigResponse extends ResponseBean {
    private DirectionResult result;

    public DirectionResult getResult() {
        return result;
    }

    public void setResult(DirectionResult result) {
        this.result = result;
    }


    
}
