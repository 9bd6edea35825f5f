/*
 * Owns three preference-backed stores, each created lazily on its first getter call with the
 * context saved by init. stop resets the work progress store and release clears the carpooling
 * store, each only if it has already been created.
 */
package com.selnoren.taxi.driver.manager;

import android.content.Context;

import com.selnoren.taxi.driver.manager.carpool.CarpoolingStore;
import com.selnoren.taxi.driver.manager.work.GuideStore;
import com.selnoren.taxi.driver.manager.work.WorkProgressManager;

/**
 * SharedPreferences 相关存储的管理器。
 */
public class SharedPrefsManager implements ManagerLifecycle {

    private WorkProgressManager workProgressManager;
    private CarpoolingStore carpoolingStore;
    private GuideStore guideStore;
    private Context context;

    @Override
    public void start() {
    }

    @Override
    public void onLevel(int level) {
    }

    @Override
    public void init(Context context) {
        // A getter called before init would construct its store with a null context.
        this.context = context;
    }

    @Override
    public void stop() {
        if (this.workProgressManager != null) {
            this.workProgressManager.reset();
        }
    }

    @Override
    public void release() {
        if (this.carpoolingStore != null) {
            this.carpoolingStore.clear();
        }
    }

    @Override
    public void suspend() {
    }

    public WorkProgressManager getWorkProgressManager() {
        // Each getter builds its store on the first call and returns that same instance
        // afterwards; the check is not synchronized.
        if (this.workProgressManager == null) {
            this.workProgressManager = new WorkProgressManager(this.context);
        }
        return workProgressManager;
    }

    public CarpoolingStore getCarpoolingStore() {
        if (this.carpoolingStore == null) {
            this.carpoolingStore = new CarpoolingStore(this.context);
        }
        return this.carpoolingStore;
    }

    public GuideStore getGuideStore() {
        if (this.guideStore == null) {
            this.guideStore = new GuideStore(this.context);
        }
        return this.guideStore;
    }
}
