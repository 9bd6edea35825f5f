/*
 * GuideManager's refresh calls this so a registered guide can close itself.
 */
package com.selnoren.taxi.driver.b.settings;

public interface GuideDismissCallback {
    void onRefresh();
}
