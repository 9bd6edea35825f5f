/*
 * Plain holder of the did, tid, title and desc strings. It does not extend MsgResultBase as the
 * other result types here do, so it has no pid or oid, and its did is its own field.
 */
package com.selnoren.taxi.driver.domain.message.other;

public class TaskCompleteResult {
    private String did;
    private String tid;
    private String title;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public String getDid() {
        return did;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
