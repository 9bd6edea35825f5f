/*
 * Lifecycle callbacks that ManagerRegistry invokes on each manager it holds, in registration
 * order.
 */
package com.selnoren.taxi.driver.manager;

import android.content.Context;

public interface ManagerLifecycle {

    public void start();
    public void onLevel(int level);
    public void init(Context context);
    public void stop();
    public void release();
    public void suspend();

}
