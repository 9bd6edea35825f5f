/*
 * Holds a type string and two XunfeiLocation objects, startLoc and endLoc, each null until set;
 * XunfeiSemantic holds one of these.
 */
package com.selnoren.taxi.driver.domain.xunfei;

public class XunfeiSlots {
    private XunfeiLocation endLoc;

    private XunfeiLocation startLoc;

    private String type;

    public XunfeiLocation getEndLoc() {
        return endLoc;
    }

    public XunfeiLocation getStartLoc() {
        return startLoc;
    }

    public String getType() {
        return type;
    }

    public void setEndLoc(XunfeiLocation endLoc) {
        this.endLoc = endLoc;
    }

    public void setStartLoc(XunfeiLocation startLoc) {
        this.startLoc = startLoc;
    }

    public void setType(String type) {
        this.type = type;
    }

}
