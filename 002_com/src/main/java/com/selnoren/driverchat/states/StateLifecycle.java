/*
 * Lifecycle callbacks implemented by the text and voice input states.
 */
package com.selnoren.driverchat.states;

public interface StateLifecycle {

    public void onCreate();

    public void onBack();

    public void onDestory();
}
