/*
 * Logs each upload reply and logs success when the parsed code is 0; the reply changes no queue.
 * Returning true from supportsRetry and false from isStopped leaves the session free to retry.
 */
package com.selnoren.taxi.driver.logdriver.upload;

import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.Logger;

/**
 * 处理服务器响应
 */
class UploadResponseHandler implements TransactionListener {

    final LogUploader uploader;

    UploadResponseHandler(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onComplete(int id, TransactionResult res) {
        TextPacket packet = (TextPacket) res.getResponse();
        Logger.debug("order_log", "订单日志上传结果： " + packet.getPayload());
        ResponseBean resp = packet.parse(ResponseBean.class);
        if (resp != null && resp.getCode() == 0) {
            Logger.debug("order_log", "订单日志上传成功");
        }
    }

    @Override
    public boolean supportsRetry() {
        return true;
    }

    @Override
    public boolean isStopped() {
        return false;
    }
}
