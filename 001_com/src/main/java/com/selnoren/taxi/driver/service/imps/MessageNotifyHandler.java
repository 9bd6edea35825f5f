package com.selnoren.taxi.driver.service.imps;

/**
 * 消息提醒推送的处理者。
 * 它所处理的推送命令号不在代码中，这些推送走 PrimitiveRouter 的默认处理者，分发给会话订阅者
 */
public class MessageNotifyHandler {

    private ImpsService impsService;

    public MessageNotifyHandler(ImpsService service) {
        impsService = service;
    }
}
