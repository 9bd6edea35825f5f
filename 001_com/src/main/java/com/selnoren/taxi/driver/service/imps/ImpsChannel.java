package com.selnoren.taxi.driver.service.imps;

import java.io.IOException;

/**
 * 长连接通道，ImpsService 通过它收发数据
 */
public interface ImpsChannel {

    void open();

    boolean isClosed();

    void send(String data) throws IOException;

    void close();

    void stop();

    void restartIfBroken();

    void pause();

    void resume();

    void wake();

    void disconnect();
}
