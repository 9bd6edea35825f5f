package com.selnoren.taxi.driver.service;

import com.selnoren.taxi.driver.service.upload.ServiceProvider;
import com.selnoren.taxi.service.DownloadListener;

/**
 * 持有运行中的 CoreService 和它的心跳管理器，长连接通道通过 ServiceProvider 取得心跳管理器
 */
public class ServiceRegistry extends ServiceProvider {

    private static ServiceRegistry instance = null;

    private CoreService service = null;
    private HeartBeatManager heartBeatManager = null;

    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    public synchronized void register(CoreService service) {
        this.service = service;
        this.heartBeatManager = new HeartBeatManager();
    }

    @Override
    public DownloadListener getService() {
        return heartBeatManager;
    }
}
