/*
 * Mutable holder for a client version string and a uuid, each keeping a fixed default until its
 * setter runs.
 */
package com.synetec.configer;

public class HardWare {

    private String cliver = "3.2.1";

    private String uuid = "undeinfed";

    public String getCliver() {
        return cliver;
    }

    public void setCliver(String cliver) {
        this.cliver = cliver;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUUID() {
        return uuid;
    }

}
