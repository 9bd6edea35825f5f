/*
 * Groups an oid with pevalicontag and pevalres, the same evaluation values that OrderRecord and
 * PsgEvalResult carry. The only constructor takes all three, so each instance starts with them
 * given, though the setters can change them later.
 */
package com.selnoren.taxi.driver.domain.records;

public class PassengerEvalBean {
    private String oid;
    private int pevalicontag;
    private String pevalres;

    public PassengerEvalBean(String oid, int pevalicontag, String pevalres) {
        this.oid = oid;
        this.pevalicontag = pevalicontag;
        this.pevalres = pevalres;
    }

    public String getOid() {
        return oid;
    }

    public int getPevalicontag() {
        return pevalicontag;
    }

    public String getPevalres() {
        return pevalres;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setPevalicontag(int pevalicontag) {
        this.pevalicontag = pevalicontag;
    }

    public void setPevalres(String pevalres) {
        this.pevalres = pevalres;
    }
}
