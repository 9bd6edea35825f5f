/*
 * Holds the three string identifiers pid, oid and did that the message result types in this
 * package share, with plain get and set pairs and no checks.
 */
package com.selnoren.taxi.driver.domain.message.other;

public class MsgResultBase {
    private String pid;
    private String oid;
    private String did;

    public String getDid() {
        return did;
    }

    public String getOid() {
        return oid;
    }

    public String getPid() {
        return pid;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
