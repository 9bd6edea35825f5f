package com.selnoren.taxi.driver.manager;

import android.content.Context;

import com.selnoren.taxi.driver.manager.carpool.CarpoolingStore;
import com.selnoren.taxi.driver.manager.work.GuideStore;
import com.selnoren.taxi.driver.manager.work.WorkProgressManager;

/**
 * SharedPreferences 相关存储的管理器。
 */
public class SharedPrefsManager implements ManagerLifecycle {

    /**
     * The stores are created lazily by their getters, so each field stays null until first
     * requested.
     */
    private WorkProgressManager prefsA;
    private CarpoolingStore taskManager;
    private GuideStore prefsB;
    private Context context;

    @Override
    public void start() {
    }

    @Override
    public void onLevel(int level) {
    }

    @Override
    public void init(Context context) {
        // The getters build their stores from this context, so init() must come before any getter.
        this.context = context;
    }

    @Override
    public void stop() {
        // Only resets a store that was actually created.
        if (this.prefsA != null) {
            this.prefsA.reset();
        }
    }

    @Override
    public void release() {
        // Only clears a store that was actually created.
        if (this.taskManager != null) {
            this.taskManager.clear();
        }
    }

    @Override
    public void suspend() {
    }

    public WorkProgressManager getPrefsA() {
        if (this.prefsA == null) {
            this.prefsA = new WorkProgressManager(this.context);
        }
        return prefsA;
    }

    public CarpoolingStore getTaskManager() {
        if (this.taskManager == null) {
            this.taskManager = new CarpoolingStore(this.context);
        }
        return this.taskManager;
    }

    public GuideStore getPrefsB() {
        if (this.prefsB == null) {
            this.prefsB = new GuideStore(this.context);
        }
        return this.prefsB;
    }
}
