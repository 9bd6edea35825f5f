/*
 * Handles the network reply to an OrderInfoSyncDataPacket. On a parsed response with code 0, it
 * stores the returned money and pay type as a SystemPayMoney notice for the order. It then
 * forwards the response to the main thread through the controller's handler. A response that fails
 * to parse or carries a non-zero code is ignored, and the callback is not called.
 */
package com.selnoren.taxi.driver.business.orders;

import android.os.Message;

import com.selnoren.taxi.driver.business.records.OrderRecordSync;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.SystemPayMoney;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.response.OrderInfoSyncResponse;
import com.selnoren.taxi.driver.rpc.request.OrderInfoSyncDataPacket;
import com.selnoren.taxi.util.JsonUtils;

class OrderSyncResponseListener implements TransactionListener {

    final OrderSyncController controller;

    OrderSyncResponseListener(OrderSyncController controller) {
        this.controller = controller;
    }

    @Override
    public void onComplete(int i, TransactionResult transactionResult) {
        // The casts expect a TextPacket response and, as the request, the OrderInfoSyncDataPacket
        // sent by OrderSyncController.sync().
        TextPacket resultPacket = (TextPacket) transactionResult.getResponse();
        OrderInfoSyncDataPacket orderInfoSyncDataPacket = (OrderInfoSyncDataPacket) transactionResult.getRequest();

        OrderInfoSyncResponse response = resultPacket.parse(OrderInfoSyncResponse.class);
        if (response != null && response.getCode() == 0) {
            OrderInfo orderInfo = orderInfoSyncDataPacket.getOrderInfo();
            OrderInfoSyncResponse.Result result = response.getResult();
            SystemPayMoney pay = new SystemPayMoney();
            pay.setMoney(result.getMoney());
            pay.setOid(orderInfo.getOid());
            pay.setPid(orderInfo.getPid());
            pay.setType(result.getPaytype());
            // Saved under notice type 10 with the request's oid and pid.
            // OrderEvaluateCache.getPayMoney() reads type 10 back and keeps the record only when
            // its pay type is 1.
            OrderRecordSync.saveNotice(controller.activity, 10, orderInfo.getOid(), JsonUtils.toJson(pay));

            // The notice is saved before the message is posted, so the callback runs after it is
            // stored.
            Message message = controller.handler.obtainMessage(OrderSyncHandler.MSG_SYNC_REQ_RESULT);
            message.obj = response;
            message.sendToTarget();
        }
    }

    @Override
    public boolean isStopped() {
        // Delivery stops once the activity is finishing. supportsRetry() returning true allows the
        // session to retry this request.
        return controller.activity.isFinishing();
    }

    @Override
    public boolean supportsRetry() {
        return true;
    }
}
