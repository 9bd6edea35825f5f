/*
 * Wraps a single XunfeiSlots object, which is null until setSlots is called.
 */
package com.selnoren.taxi.driver.domain.xunfei;

public class XunfeiSemantic {
    private XunfeiSlots slots;

    public XunfeiSlots getSlots() {
        return slots;
    }

    public void setSlots(XunfeiSlots slots) {
        this.slots = slots;
    }
}
