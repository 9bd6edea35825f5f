package com.selnoren.taxi.driver.service.imps;

import com.selnoren.taxi.driver.domain.Primitive;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.transaction.PrimitiveConverter;
import com.selnoren.taxi.driver.networking.transaction.Transaction2;

/**
 * 没有专门处理者的推送转成网络层事务：通知消息（8301）交给通知处理者确认并显示，
 * 其余命令分发给会话订阅者（如接驾结果 8015）
 */
public class SessionTransactionHandler implements PrimitiveListener {

    /** 服务端推送的通知消息 */
    public static final int CMD_NOTICE = 8301;

    private ImpsService impsService;

    public SessionTransactionHandler(ImpsService service) {
        impsService = service;
        impsService.getMessageRouter().registerHandler(CMD_NOTICE, this);
        impsService.getMessageRouter().setDefaultHandler(this);
    }

    @Override
    public void onPrimitive(Primitive primitive) {
        NetworkManager2 network = NetworkManager2.getInstance();
        if (network == null) {
            return;
        }
        PrimitiveConverter converter = network.getConfigRequester();
        Transaction2 transaction = converter.fromPrimitive(primitive);
        if (primitive.getCmd() == CMD_NOTICE) {
            network.getPersistenceManager().handle(transaction);
        } else {
            converter.handle(transaction);
        }
    }
}
