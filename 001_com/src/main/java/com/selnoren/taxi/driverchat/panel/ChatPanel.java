/*
 * Lifecycle of a chat input panel: bind its views, pause, then release.
 */
package com.selnoren.taxi.driverchat.panel;

public interface ChatPanel {
    void bindViews();
    void pause();
    void release();
}
