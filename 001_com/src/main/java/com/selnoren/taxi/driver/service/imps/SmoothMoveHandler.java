package com.selnoren.taxi.driver.service.imps;

/**
 * 平滑移动数据的处理者（数据经 ImpsService.sendSmoothMoveData 上行）。
 * 它所处理的推送命令号不在代码中，这些推送走 PrimitiveRouter 的默认处理者，分发给会话订阅者
 */
public class SmoothMoveHandler {

    private ImpsService impsService;

    public SmoothMoveHandler(ImpsService service) {
        impsService = service;
    }
}
