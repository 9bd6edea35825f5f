/*
 * Turns driver order and system events into log records and hands them to LogUploader for batched
 * upload. Callers report single order events through logOrderEvent, or gather orders in a
 * SystemEventBatch and flush it. Both paths return early when the server setting
 * DATAPART_RECORD_ENABLE is 0, and both build LogEventBase or LogEventDetail objects whose data is
 * JSON from the OrderStatsManager. init must run first, because it creates the uploader, recorder
 * and device info and looks up the config manager. onLevel then starts the upload thread, whose
 * handler the uploader uses when queueing, so it is expected before start or any logging.
 */
package com.selnoren.taxi.driver.logdriver.upload;

import android.content.Context;
import android.text.TextUtils;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.UserSession;
import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.logdriver.data.DriverLogSource;
import com.selnoren.taxi.driver.logdriver.data.OrderLogInfo;
import com.selnoren.taxi.driver.logdriver.stats.OrderStatsManager;
import com.selnoren.taxi.driver.logdriver.events.EventConfigs;
import com.selnoren.taxi.driver.logdriver.events.OrderEvent;
import com.selnoren.taxi.driver.logdriver.events.SystemEvent;
import com.selnoren.taxi.driver.logevent.LogEvent;
import com.selnoren.taxi.driver.logevent.LogEventBase;
import com.selnoren.taxi.driver.logevent.LogEventDetail;
import com.selnoren.taxi.driver.manager.ManagerLifecycle;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.ServerConfigManager;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.utils.ServerConfig;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * 用户日志模块的控制中心，整合所有统计，上传所有的日志
 */
public class DriverLogManager implements ManagerLifecycle {

    /**
     * Per-order statistics: onEvent updates it, buildJson reads it to fill each log's data,
     * suspend resets it, and start starts it with the settings.
     */
    private OrderStatsManager recorder;

    /**
     * Created in init; it queues logs by priority and sends them on its own thread once onLevel
     * has started it.
     */
    private LogUploader uploader;
    /**
     * Read by the uploader to build every upload URL and the device info string sent with each
     * packet.
     */
    private DeviceLogInfo deviceInfo;
    /**
     * Looked up in init; its DATAPART_RECORD_ENABLE value gates both recording entry points.
     */
    private ServerConfigManager configManager;

    private boolean enabled = true;
    static final String TAG = "DriverLogManager";

    /**
     * Read for the TTS switch and filter kind when an event type is chosen, and passed to
     * recorder.start.
     */
    private LogSettings settings = new SettingsAdapter(this);

    /**
     * Fixed endpoint and device details that LogUploader reads for each packet.
     */
    private static class DeviceLogInfo implements LogUploader.LogInfoProvider {

        @Override
        public int getBatchSize() {
            // LogUploader.buildUploadUrl sends this value as the app parameter of the upload
            // query.
            return 120;
        }

        @Override
        public String getUploadUrl() {
            // The same TaxiApp.devModeEnabled flag also turns on console logging here and fixes
            // the upload interval at 10 s in LogUploader. The dev log server is the dev server of
            // the app's server setting.
            if (TaxiApp.devModeEnabled)
                return ServerConfig2.getBaseUrl() + "/taxi/web/upload";
            return "https://log.taxi.example/upload";
        }

        @Override
        public String getUid() {
            return DeviceUtils.getDeviceUuid(App.getInstance().getApplicationContext());
        }

        @Override
        public String getOs() {
            return "android";
        }

        @Override
        public String getImei() {
            return DeviceUtils.getDeviceId();
        }

        @Override
        public String getMac() {
            return DeviceUtils.getMacAddress();
        }

        @Override
        public String getModel() {
            return android.os.Build.MODEL;
        }

        @Override
        public String getAppVersion() {
            return App.getInstance().getApplicationContext().getString(R.string.app_version_name);
        }
    }


    public DriverLogManager() {
    }

    private void enqueueLog(LogEvent log){
        uploader.log(log);
    }

    /**
     * Wraps each OrderInfo in an OrderLogInfo, in list order, then builds and queues the system
     * logs.
     */
    private void recordSystemEvent(SystemEvent eventType, List<OrderInfo> orderInfos) {
        // A value of 0 from the server turns off all recording, including the dev-mode console
        // lines.
        if(configManager.getInt(ServerConfig.DATAPART_RECORD_ENABLE) == 0)
            return;
        // Console output only in dev mode; null orders are skipped here.
        if(TaxiApp.devModeEnabled){
            if(orderInfos!=null){
                for (OrderInfo o: orderInfos) {
                    if(o!=null)
                        Logger.info(TAG, "SystemEvent Log: " + eventType + " orderInfo: " + o.consoleLine());
                }
            }
        }
        // orders stays null when no list is given; buildSystemLogs treats null and empty lists the
        // same.
        List<OrderLogInfo> orders = null;
        if (orderInfos != null && orderInfos.size() >= 0) {
            orders = new LinkedList<>();
            for (OrderInfo orderInfo : orderInfos) {
                orders.add(new OrderLogInfo(orderInfo));
            }
        }
        this.dispatchSystemEvent(eventType, orders);
    }

    private void enqueueLogs(List<LogEvent> logs){
        uploader.logAll(logs);
    }

    /**
     * Orders without an OrderInfo are dropped before the recorder sees them. The recorder is
     * updated before buildOrderLog reads it through buildJson.
     */
    private void recordOrderEvent(OrderEvent eventType, OrderLogInfo orderInfo) {
        if (orderInfo == null || orderInfo.getOrderInfo() == null) {
            return;
        }
        recorder.onEvent(eventType, orderInfo);
        LogEvent log = buildOrderLog(eventType, orderInfo);
        // buildOrderLog returns null for events it does not log, such as a display while TTS is
        // on.
        if(log!=null)
            enqueueLog(log);
    }

    /**
     * An empty list, such as from an on-work event with an unknown filter kind, queues nothing.
     */
    private void dispatchSystemEvent(SystemEvent eventType, List<OrderLogInfo> orderLogInfos) {
        List<LogEvent> logs = buildSystemLogs(eventType, orderLogInfos);
        if(logs!=null&&logs.size()>0)
        enqueueLogs(logs);
    }

    /**
     * Maps an order event to at most one detail log keyed by the order id. A drop is logged only
     * when the recorder has non-empty JSON for it; a slide is always logged, typed by the TTS
     * switch; a display is logged only with TTS off. Any other event gives null.
     */
    private LogEvent buildOrderLog(OrderEvent orderEventType, OrderLogInfo orderInfo) {
        LogEventDetail log = null;
        if (orderEventType == OrderEvent.EVENT_ORDER_DROP) {
            // 消失事件要看有没有相应的数据
            String logData = recorder.buildJson(EventConfigs.EVENT_DROP_AWAY, orderInfo.getOrderInfo().getOid());
            if(!TextUtils.isEmpty(logData)) {
                log = new LogEventDetail(EventConfigs.EVENT_DROP_AWAY, orderInfo.getOrderInfo().getOid(), System.currentTimeMillis());
                log.setData(logData);
            }
        } else if (orderEventType == OrderEvent.EVENT_ORDER_SLIDE) {
            EventConfigs eventType = EventConfigs.EVENT_SLIDE_WHEN_TTSON;
            boolean ttsOn = settings.isTtsOn();
            eventType = ttsOn ? EventConfigs.EVENT_SLIDE_WHEN_TTSON : EventConfigs.EVENT_SLIDE_WHEN_TTSOFF;
            log = new LogEventDetail(eventType, orderInfo.getOrderInfo().getOid(), System.currentTimeMillis());
            log.setData(recorder.buildJson(eventType, orderInfo.getOrderInfo().getOid()));
        } else if (orderEventType == OrderEvent.EVENT_ORDER_DISPLAY) {
            if (!settings.isTtsOn()) {
                log = new LogEventDetail(EventConfigs.EVENT_TO_SCEEN_WHEN_TTSOFF, orderInfo.getOrderInfo().getOid(), System.currentTimeMillis());
                log.setData(recorder.buildJson(EventConfigs.EVENT_TO_SCEEN_WHEN_TTSOFF, orderInfo.getOrderInfo().getOid()));
            }
        }
        return log;
    }

    /**
     * Builds system logs. On-work gives one base log for the current filter kind. Off-work gives
     * one base log with no orders, otherwise one detail log per order; for example, 3 orders give
     * 3 logs, each with its own oid and JSON. A switch to ALL gives one base log, a switch to
     * IMMEDIATE behaves like off-work, and other kinds give an empty list.
     */
    private List<LogEvent> buildSystemLogs(SystemEvent sysEventType, List<OrderLogInfo> orderInfos) {
        LinkedList<LogEvent> logs = new LinkedList<LogEvent>();
        if (sysEventType == SystemEvent.EVENT_ONWORK) {
            int kind = settings.getFilterKind();
            LogEventBase log = null;
            // The filter kind is stored as a FilterKind ordinal, so it is compared against
            // ordinals.
            if (kind == PlayCenterMultiOrder.FilterKind.ALL.ordinal()) {
                log = new LogEventBase(EventConfigs.EVENT_ONWORK_ALL, System.currentTimeMillis());
            } else if (kind == PlayCenterMultiOrder.FilterKind.IMMEDIATE.ordinal()) {
                log = new LogEventBase(EventConfigs.EVENT_ONWORK_IMD, System.currentTimeMillis());
            } else if (kind == PlayCenterMultiOrder.FilterKind.RESERVE.ordinal()) {
                log = new LogEventBase(EventConfigs.EVENT_ONWORK_RES, System.currentTimeMillis());
            }
            if(log!=null)
                logs.add(log);
        } else if (sysEventType == SystemEvent.EVENT_OFFWORK) {
            if (orderInfos == null || orderInfos.size() == 0) {
                logs.add(new LogEventBase(EventConfigs.EVENT_OFF_WORK, System.currentTimeMillis()));
            } else {
                for (OrderLogInfo orderInfo : orderInfos) {
                    LogEventDetail log = new LogEventDetail(EventConfigs.EVENT_OFF_WORK, orderInfo.getOrderInfo().getOid(), System.currentTimeMillis());
                    log.setData(recorder.buildJson(EventConfigs.EVENT_OFF_WORK, orderInfo.getOrderInfo().getOid()));
                    logs.add(log);
                }
            }
        } else if (sysEventType == SystemEvent.EVENT_SWITCH_ORDERTYPE) {
            int kind = settings.getFilterKind();
            if (kind == PlayCenterMultiOrder.FilterKind.ALL.ordinal()) {
                logs.add(new LogEventBase(EventConfigs.EVENT_SWITH_ALL, System.currentTimeMillis()));
            } else if (kind == PlayCenterMultiOrder.FilterKind.IMMEDIATE.ordinal()) {
                if (orderInfos == null || orderInfos.size() == 0) {
                    LogEvent log = new LogEventBase(EventConfigs.EVENT_SWITH_IMD, System.currentTimeMillis());
                    logs.add(log);
                } else {
                    for (OrderLogInfo orderInfo : orderInfos) {
                        LogEventDetail log = new LogEventDetail(EventConfigs.EVENT_SWITH_IMD, orderInfo.getOrderInfo().getOid(), System.currentTimeMillis());
                        log.setData(recorder.buildJson(EventConfigs.EVENT_SWITH_IMD, orderInfo.getOrderInfo().getOid()));
                        logs.add(log);
                    }
                }
            }
        }
        return logs;
    }

    /**
     * The caller adds orders to the batch and then calls flush. The list is not cleared, so a
     * second flush records the same orders again.
     */
    public DriverLogManager.SystemEventBatch newBatch(SystemEvent eventType) {
        return new SystemEventBatch(eventType);
    }

    /**
     * The recorder starts before the on-work log is built, and that log records the filter kind in
     * effect at start.
     */
    @Override
    public void start() {
        recorder.start(settings);
        this.dispatchSystemEvent(SystemEvent.EVENT_ONWORK, null);
    }

    @Override
    public void stop() {
    }

    /**
     * The thread stop is posted to the upload thread itself, so messages already due there run
     * before it quits.
     */
    @Override
    public void release() {
        uploader.release();
    }

    /**
     * Clears the collected order statistics. The upload thread keeps running.
     */
    @Override
    public void suspend() {
        recorder.reset();
    }

    /**
     * An inner class, so that flush reaches recordSystemEvent on the owning manager.
     */
    public class SystemEventBatch {
        private SystemEvent eventType;
        private List<OrderInfo> orderInfos = new LinkedList<>();

        protected SystemEventBatch(SystemEvent eventType) {
            this.eventType = eventType;
        }

        public void flush() {
            recordSystemEvent(eventType, orderInfos);
        }

        public void add(OrderInfo order) {
            orderInfos.add(order);
        }
    }

    /**
     * levelNumber is not read. Each call builds the session source from the current UserSession
     * and starts the uploader with it.
     */
    @Override
    public void onLevel(int levelNumber) {
        UserSession ss = App.getInstance().getSession();
        DriverLogSource source = new DriverLogSource(ss);
        uploader.start(deviceInfo, source);
    }

    /**
     * Only creates objects and looks up the config manager; nothing is queued or sent until
     * onLevel and start.
     */
    @Override
    public void init(Context appContext) {
        uploader = new LogUploader();
        recorder = new OrderStatsManager();
        deviceInfo = new DeviceLogInfo();
        configManager = (ServerConfigManager) ManagerRegistry.getInstance().get(
                "config_manager");
    }

    /**
     * A null order is printed as "null" in dev mode and then dropped by recordOrderEvent.
     */
    public void logOrderEvent(OrderEvent event, OrderLogInfo order){
        if(configManager.getInt(ServerConfig.DATAPART_RECORD_ENABLE) == 0)
            return;
        if(TaxiApp.devModeEnabled){
            Logger.info(TAG,"OrderEvent Log: " + event + " orderInfos: " + (order==null?"null":order.toText()));
        }
        recordOrderEvent(event, order);
    }
}
