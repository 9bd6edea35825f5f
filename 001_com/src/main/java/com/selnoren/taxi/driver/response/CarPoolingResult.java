/*
 * Plain holder for a text string and a long ts; ts reads 0 and text reads null until set.
 */
package com.selnoren.taxi.driver.response;

public class CarPoolingResult {

    private String text;
    private long ts;

    public String getText() {
        return text;
    }

    public long getTs() {
        return ts;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

}
