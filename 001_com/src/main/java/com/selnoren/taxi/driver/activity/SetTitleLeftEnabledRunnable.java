/*
 * Enables or disables the web screen's title bar left button, wrapped as a runnable so the change
 * can be made on the UI thread.
 */
package com.selnoren.taxi.driver.activity;

class SetTitleLeftEnabledRunnable implements Runnable {

    final ChannelWebViewActivity.NativeInterface nativeInterface;
    final boolean enabled;

    SetTitleLeftEnabledRunnable(ChannelWebViewActivity.NativeInterface nativeInterface, boolean enabled) {
        this.nativeInterface = nativeInterface;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        nativeInterface.activity.titlebar.getTitleLeftBtn().setEnabled(enabled);
    }
}
