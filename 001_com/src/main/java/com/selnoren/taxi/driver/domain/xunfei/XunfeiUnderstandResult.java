/*
 * Top of the result tree: an int rc, the operation, text and service strings, and a XunfeiSemantic
 * that leads to XunfeiSlots and then to the start and end XunfeiLocation objects. Callers walking
 * that chain must check each level, because every object field starts null.
 */
package com.selnoren.taxi.driver.domain.xunfei;

public class XunfeiUnderstandResult {
    private int rc;
    private String operation;
    private String text;
    private String service;
    private XunfeiSemantic semantic;

    public String getOperation() {
        return operation;
    }

    public int getRc() {
        return rc;
    }

    public XunfeiSemantic getSemantic() {
        return semantic;
    }

    public String getService() {
        return service;
    }

    public String getText() {
        return text;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public void setSemantic(XunfeiSemantic semantic) {
        this.semantic = semantic;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setText(String text) {
        this.text = text;
    }

}
