package com.selnoren.taxi.driver.service.imps;

import java.io.IOException;

/**
 * 长连接通道的基类：收到的推送经 dispatcher 分发；CoreService 转来的动作
 * （Binder 6 上班成功、7 退出登录、8 进入听单页、9 唤醒）落到具体通道的实现上
 */
public abstract class ChannelBase implements ImpsChannel {

    protected final ImpsService service;
    protected final PrimitiveRouter dispatcher;

    protected ChannelBase(ImpsService service) {
        this.service = service;
        this.dispatcher = service.getMessageRouter();
    }

    public abstract void start();

    public abstract void send(String s) throws IOException;

    public abstract void reconnect();

    public abstract void restartIfBroken();

    public abstract boolean isStopped();

    public abstract void stop();

    public abstract void onWorkStarted();

    public abstract void onWorkStopped();

    public abstract void resendWorkState();

    public abstract void pushLocation();

    @Override
    public void open() {
        start();
    }

    @Override
    public boolean isClosed() {
        return isStopped();
    }

    /**
     * 发送失败或网络切换：重新连接
     */
    @Override
    public void close() {
        reconnect();
    }

    /**
     * Binder 6：上班成功后立即上报工作状态
     */
    @Override
    public void pause() {
        onWorkStarted();
    }

    /**
     * Binder 7：退出登录时上报收车状态
     */
    @Override
    public void resume() {
        onWorkStopped();
    }

    /**
     * Binder 9：立即上报当前位置
     */
    @Override
    public void wake() {
        pushLocation();
    }

    /**
     * Binder 8：进入听单页，重新开始定时上报位置和工作状态
     */
    @Override
    public void disconnect() {
        resendWorkState();
    }
}
