/*
 * Plain holder pairing an updated flag with an int update date; unlike the response classes it
 * does not extend ResponseBean.
 */
package com.selnoren.taxi.response;

public class UpdateFlag {

    private boolean hasUpdated;
    private int updateDate;

    public UpdateFlag() {
    }

    public int getUpdateDate() {
        return updateDate;
    }

    public boolean isHasUpdated() {
        return hasUpdated;
    }

    public void setHasUpdated(boolean flag) {
        this.hasUpdated = flag;
    }

    public void setUpdateDate(int updateDate) {
        this.updateDate = updateDate;
    }
}
