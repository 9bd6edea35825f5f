/*
 * Forwards every click on the view to the monitor, which sends a result with code 200.
 */
package com.selnoren.taxi.driver.webkits.plugins;

import android.view.View;

class RightClickListener implements View.OnClickListener {

    final WebTitleRightClickMonitor monitor;

    RightClickListener(WebTitleRightClickMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onClick(View view) {
        monitor.sendRightClickResult();
    }
}
