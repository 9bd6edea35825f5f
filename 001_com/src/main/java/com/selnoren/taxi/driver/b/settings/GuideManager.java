/*
 * Holds one shared refresh dispatcher. dispatchRefresh posts a RefreshRunnable to a main-looper
 * handler, so the registered callbacks run on the UI thread whichever thread dispatches.
 * dispatchRefresh does nothing until getInstance has created the instance.
 */
package com.selnoren.taxi.driver.b.settings;

import android.os.Handler;
import android.os.Looper;

public class GuideManager {

    public static void dispatchRefresh() {
        if (null != instance) {
            instance.postRefresh();
        }
    }

    GuideDismissCallback primaryCallback;
    GuideDismissCallback secondaryCallback;
    private Handler handler = new Handler(Looper.getMainLooper());

    public static GuideManager getInstance() {
        if (null == instance) {
            instance = new GuideManager();
        }
        return instance;
    }

    public static GuideManager instance;

    public void setPrimaryCallback(GuideDismissCallback callback) {
        primaryCallback = callback;
    }

    public void postRefresh() {
        handler.post(new RefreshRunnable(this));
    }


}
