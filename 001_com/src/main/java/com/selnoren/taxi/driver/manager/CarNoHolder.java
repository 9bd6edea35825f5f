/*
 * Caches the car number and, when the cache is empty, falls back to the last car number stored on
 * the current user's driver info, never returning null. release empties the cache so that the next
 * getCarNo reloads it. The other lifecycle hooks do nothing.
 */
package com.selnoren.taxi.driver.manager;

import android.content.Context;
import android.text.TextUtils;

import com.selnoren.taxi.driver.App;

public class CarNoHolder implements ManagerLifecycle {

    private String carNo;

    public CarNoHolder() {
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void start() {
    }

    @Override
    public void onLevel(int level) {
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
        this.setCarNo("");
    }

    @Override
    public void suspend() {
    }

    public String getCarNo() {
        // An empty string counts as unset, so after release the fallback is read on every call
        // until a non-empty value is set.
        if(TextUtils.isEmpty(this.carNo)) {
            this.carNo = App.getInstance2().getUserInfo().getDriverInfo().getLastCarNo();
        }

        if(this.carNo == null) {
            this.carNo = "";
        }

        return this.carNo;
    }
}
