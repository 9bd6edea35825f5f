/*
 * Runs on the upload thread and turns the three upload message codes into debounced priority-0
 * sends and periodic full sends.
 */
package com.selnoren.taxi.driver.logdriver.upload;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.logevent.LogEvent;

import java.util.LinkedList;
import java.util.Map;

/**
 * 处理上传线程消息的组件
 */
class UploadMessageHandler implements Handler.Callback {

    final LogUploader uploader;

    UploadMessageHandler(LogUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case LogUploader.MSG_UPLOAD:
                // The first MSG_UPLOAD schedules a send in 600 ms, and later ones within that
                // window add nothing. For example, five priority-0 logs queued within 200 ms give
                // one send.
                if (!uploader.uploadHandler.hasMessages(LogUploader.MSG_UPLOAD_DELAY)) {
                    uploader.uploadHandler.sendEmptyMessageDelayed(LogUploader.MSG_UPLOAD_DELAY, 600);
                }
                break;

            // 当上传的时候
            case LogUploader.MSG_UPLOAD_DELAY:
                // Drops MSG_UPLOAD messages still waiting, since their logs go out in this send.
                uploader.uploadHandler.removeMessages(LogUploader.MSG_UPLOAD);
                // 这里的优先级是固定的
                synchronized (uploader) {
                    if (uploader.pendingLogs.containsKey(0)) {
                        LinkedList<LogEvent> logs = uploader.pendingLogs.get(0);
                        uploader.sendLogs(logs);
                    }
                }
                break;

            // Copies every queue under the lock; sendLogs then takes the lock again itself.
            case LogUploader.MSG_UPLOAD_ALL:
                LinkedList<LogEvent> logItems = new LinkedList<LogEvent>();
                synchronized (uploader) {
                    for (Map.Entry<Integer, LinkedList<LogEvent>> entry : uploader.pendingLogs.entrySet()) {
                        logItems.addAll(entry.getValue());
                    }
                }
                // 立即上传
                uploader.sendLogs(logItems);

                // Removing any pending MSG_UPLOAD_ALL first keeps a single timer, which fires
                // again after the current interval, for example 30000 ms.
                uploader.uploadHandler.removeMessages(LogUploader.MSG_UPLOAD_ALL);
                uploader.uploadHandler.sendEmptyMessageDelayed(LogUploader.MSG_UPLOAD_ALL,
                        uploader.getUploadInterval());
                break;
        }
        return true;
    }
}
