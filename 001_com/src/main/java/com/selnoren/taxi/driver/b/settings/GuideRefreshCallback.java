/*
 * Hides its GuideLayer on refresh; hide also clears GuideManager's primary callback.
 */
package com.selnoren.taxi.driver.b.settings;

class GuideRefreshCallback implements GuideDismissCallback {
    final GuideLayer controller;

    GuideRefreshCallback(GuideLayer controller) {
        this.controller = controller;
    }

    @Override
    public void onRefresh() {
        controller.hide();
    }
}
