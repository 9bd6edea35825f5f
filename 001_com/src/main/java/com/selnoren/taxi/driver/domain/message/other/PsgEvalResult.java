/*
 * Carries an evaluation result on top of the inherited identifiers: three int values and one
 * string, stored and returned without validation.
 */
package com.selnoren.taxi.driver.domain.message.other;

public class PsgEvalResult extends MsgResultBase{
    private int evalCode;
    private int evalType;
    private int evalIconTag;
    private String evalRes;

    /**
     * The accessors carry a Peval prefix that the fields lack, so anything that binds by accessor
     * name sees pevalcode, pevaltype, pevalicontag and pevalres.
     */
    public int getPevalcode() {
        return evalCode;
    }

    public int getPevalicontag() {
        return evalIconTag;
    }

    public String getPevalres() {
        return evalRes;
    }

    public int getPevaltype() {
        return evalType;
    }

    public void setPevalcode(int evalCode) {
        this.evalCode = evalCode;
    }

    public void setPevalicontag(int evalIconTag) {
        this.evalIconTag = evalIconTag;
    }

    public void setPevalres(String evalRes) {
        this.evalRes = evalRes;
    }

    public void setPevaltype(int evalType) {
        this.evalType = evalType;
    }
}
