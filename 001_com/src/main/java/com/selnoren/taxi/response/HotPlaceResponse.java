/*
 * Reply carrying a list of place strings as its result, on top of the common status fields.
 */
package com.selnoren.taxi.response;

import java.util.List;

public class HotPlaceResponse extends ResponseBean {
    private List<String> result;

    public List<String> getResult() {
        return result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }
}
