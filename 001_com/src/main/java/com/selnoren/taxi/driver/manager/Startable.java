package com.selnoren.taxi.driver.manager;

/**
 * 可启动的接口，在所有Manager初始化完成后启动。
 */
public interface Startable {

    /**
     * 触发。当所有Manager初始化完成时调用。
     */
    void onAllInitialized();

}
