/*
 * Listener for one speech request's lifecycle, called on begin, completion, error or stop.
 */
package com.selnoren.taxi.driver.manager.tts;

public interface TtsCallback {

    /**
     * 播放开始回调
     */
    public void onBegin();

    /**
     * 播放结束回调
     */
    public void onComplete();

    /**
     * 播放错误回调
     */
    public void onError();

    /**
     * 停止播放回调
     */
    public void onStop();

}
