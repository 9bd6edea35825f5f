/*
 * Queues log events by priority and sends them to the log server from a HandlerThread. start
 * creates the network session, the worker thread and its handler, and schedules the first
 * MSG_UPLOAD_ALL after the upload interval. log and logAll then add events under the instance
 * lock; a priority-0 event posts MSG_UPLOAD, which UploadMessageHandler debounces into one send of
 * the priority-0 queue. Each MSG_UPLOAD_ALL sends every queue and reschedules itself. sendLogs
 * takes the sent events out of the queues as the packet goes to the session, UploadResponseHandler
 * receives the reply, and release stops the thread.
 */
package com.selnoren.taxi.driver.logdriver.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.logdriver.data.OrderLogPacket;
import com.selnoren.taxi.driver.logevent.LogEvent;
import com.selnoren.taxi.driver.logevent.LogSource;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.ServerConfigManager;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.utils.ServerConfig;
import com.selnoren.taxi.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 此类只由 DriverLogManager 使用
 */
public class LogUploader {
    /**
     * Set in start; UploadThreadStopper sets it back to null on the thread itself.
     */
    HandlerThread uploadThread;
    /**
     * Bound to the worker looper; null until start, and UploadMessageHandler also posts through
     * it.
     */
    Handler uploadHandler;
    private Session2 sessionManager;
    /**
     * Maps each priority to a FIFO queue. It is guarded by this object's monitor: the queueing
     * methods and sendLogs are synchronized, and UploadMessageHandler locks the uploader while
     * reading it.
     */
    HashMap<Integer, LinkedList<LogEvent>> pendingLogs
            = new HashMap<>();

    /**
     * Supplies the uid value (event name) and the ss value (event value) of the upload query.
     */
    private LogSource sessionInfo;
    private LogInfoProvider infoProvider;

    public LogUploader() {
    }


    /**
     * Created when the field is initialized, so it exists before start passes it to the Handler.
     */
    private Handler.Callback messageCallback = new UploadMessageHandler(this);

    /**
     * Values are inserted as they are, without escaping, for example "uuid=…&os=android&imei=…".
     */
    private String buildDeviceInfo(LogInfoProvider deviceInfo) {
        String fmt = "uuid=%s&os=%s&imei=%s&mac=%s&hw=%s&ver=%s";
        return String.format(fmt, deviceInfo.getUid(),
                deviceInfo.getOs(), deviceInfo.getImei(),
                deviceInfo.getMac(), deviceInfo.getModel(),
                deviceInfo.getAppVersion());
    }

    private ServerConfigManager configManager;

    /**
     * Milliseconds between full uploads. When devModeEnabled it is a fixed 10000. Otherwise it is
     * the server value in seconds times 1000, e.g. 30 gives 30000. The config manager is looked up
     * on first use.
     */
    final long getUploadInterval() {
        long res=10000;
        if (!TaxiApp.devModeEnabled) {
            if(configManager==null){
                configManager = (ServerConfigManager) ManagerRegistry.getInstance().get(
                        "config_manager");
            }
            res =  configManager.getInt(ServerConfig.DATAPART_P2_UPLOAD_INTERVAL) * 1000;
        }
        return res;
    }

    /**
     * With a batch size of 120, the query is "app=120&uid=<event name>&ss=<event value>", appended
     * after "?" to the provider's URL.
     */
    private String buildUploadUrl(LogInfoProvider deviceInfo, LogSource sessionId) {
        String fmt = "app=%s&uid=%s&ss=%s";
        String params = String.format(fmt, deviceInfo.getBatchSize() + "",
                sessionId.getEventName(), sessionId.getEventValue());
        return deviceInfo.getUploadUrl() + "?" + params;
    }


    /**
     * 上传日志队列，按照刻度的优先级进行的日志事件队列
     */
    private synchronized void addToQueue(LogEvent log) {
        int priority = log.getPriority();
        if (pendingLogs.containsKey(priority)) {
            pendingLogs.get(priority).add(log);
        } else {
            LinkedList<LogEvent> logs = new LinkedList<LogEvent>();
            logs.add(log);
            pendingLogs.put(priority, logs);
        }
        launchUpload(log);
    }

    /**
     * 启动上传
     */
    private void launchUpload(LogEvent log) {
        // A message is obtained for every log, but only priority-0 logs send it; other logs wait
        // for the periodic MSG_UPLOAD_ALL.
        Message msg = uploadHandler.obtainMessage();
        // 优先级为 0 的日志触发上传
        if (log != null && log.getPriority() == 0) {
            msg.what = MSG_UPLOAD;
            msg.sendToTarget();
        }
    }

    /**
     * Groups the logs the same way as addToQueue and posts at most one MSG_UPLOAD for the whole
     * list.
     */
    private synchronized void addAllToQueue(List<LogEvent> logs) {
        for (LogEvent log : logs) {
            int priority = log.getPriority();
            if (pendingLogs.containsKey(priority)) {
                pendingLogs.get(priority).add(log);
            } else {
                LinkedList<LogEvent> qLogs = new LinkedList<>();
                qLogs.add(log);
                pendingLogs.put(priority, qLogs);
            }
        }
        launchUploadLogs(logs);
    }

    /**
     * For example, priorities 2, 0 and 0 post a single message.
     */
    private void launchUploadLogs(List<LogEvent> logs) {
        boolean isNeedUpload = false;
        for (LogEvent log : logs) {
            if (log != null && log.getPriority() == 0) {
                isNeedUpload = true;
            }
        }
        if (isNeedUpload) {
            Message msg = uploadHandler.obtainMessage();
            msg.what = MSG_UPLOAD;
            msg.sendToTarget();
        }
    }

    /**
     * MSG_UPLOAD_DELAY is a message code, not a time; the 600 ms debounce is set in
     * UploadMessageHandler.
     */
    static final int MSG_UPLOAD_DELAY = 100;
    static final int MSG_UPLOAD = 1;
    static final int MSG_UPLOAD_ALL = 101;

    /**
     * Does nothing before start or once the thread has ended.
     */
    public void release() {
        if (uploadHandler != null && uploadThread != null) {
            if (uploadThread.isAlive())
                uploadHandler.post(new UploadThreadStopper(this));
        }
    }

    /**
     * 外部调用接口
     *
     * @param log 日志事件
     */
    public void log(LogEvent log) {
        if (log != null) {
            addToQueue(log);
        }
    }

    /**
     * Must run before log or logAll, because queueing obtains messages from uploadHandler.
     */
    public void start(LogInfoProvider deviceInfo, LogSource sessionId) {
        this.sessionManager = ((NetworkManager2) ManagerRegistry.getInstance()
                .get(
                        "SessionManager")).createSession();
        sessionInfo = sessionId;
        infoProvider = deviceInfo;
        // create worker thread
        uploadThread = new HandlerThread("log_thread");
        uploadThread.start();
        uploadHandler = new Handler(uploadThread.getLooper(), messageCallback);
        uploadHandler.sendEmptyMessageDelayed(MSG_UPLOAD_ALL, getUploadInterval());
    }

    /**
     * Null or empty lists are ignored.
     */
    public void logAll(List<LogEvent> orderLogs) {
        if (orderLogs != null && orderLogs.size() != 0) {
            addAllToQueue(orderLogs);
        }
    }

    /**
     * 上传日志
     */
    public synchronized void sendLogs(List<LogEvent> orderLogs) {
        for (LogEvent log : orderLogs) {
            Logger.info("order_log", "sendLogs " + log.toQueryString());
        }
        if (orderLogs != null && orderLogs.size() != 0) {
            String uploadServerUrl = buildUploadUrl(infoProvider, sessionInfo);
            String deviceInfo = buildDeviceInfo(infoProvider);
            String submissionKey = "$$";
            List<LogEvent> sent = new ArrayList<>(orderLogs);
            OrderLogPacket packet = new OrderLogPacket(uploadServerUrl, sent, deviceInfo, submissionKey);
            for (LinkedList<LogEvent> queue : pendingLogs.values()) {
                queue.removeAll(sent);
            }
            sessionManager.sendWithOptions(packet,
                    responseCallback);
        }

    }

    /**
     * Created at field initialization and passed with every packet sent.
     */
    private TransactionListener responseCallback = new UploadResponseHandler(this);

    /**
     * DriverLogManager.DeviceLogInfo implements this.
     */
    public static interface LogInfoProvider {
        int getBatchSize();

        String getUploadUrl();

        String getUid();

        String getOs();

        String getImei();

        String getMac();

        String getModel();

        String getAppVersion();
    }
}
