package com.selnoren.taxi.driver.service.imps;

/**
 * 紧急任务推送的处理者。
 * 它所处理的推送命令号不在代码中，这些推送走 PrimitiveRouter 的默认处理者，分发给会话订阅者
 */
public class UrgentTaskHandler {

    private ImpsService impsService;

    public UrgentTaskHandler(ImpsService service) {
        impsService = service;
    }
}
