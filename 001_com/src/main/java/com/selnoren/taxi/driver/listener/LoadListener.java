package com.selnoren.taxi.driver.listener;

/**
 *  加载过程的监听器
 */
public interface LoadListener {
    /**
     * 开始时的回调
     */
    public void onStart();

    /**
     * 完成时的回调
     */
    public void onFinish();
}
