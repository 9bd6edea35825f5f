/*
 * Queues incoming taxi orders, filters and sorts them, picks at most two for display with a shared
 * grab countdown, and announces each shown order with a tone, text-to-speech or a recorded audio
 * file. Public post methods only enqueue messages on workHandler, a PlayHandler on the
 * "playcenter" HandlerThread that startService creates, so queue changes and playback happen on
 * that thread. UI notifiers and the CountdownTicker run on uiHandler, bound to the main looper. An
 * order goes receiveOrder, onOrderComing, dispatchNext, processOrders, then startCountDown and
 * setPending, and playNext walks the shown batch. start or onLevel(1) must run before use; stop,
 * release and suspend undo it through resetState.
 */
package com.selnoren.taxi.driver.service.imps;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.actions.MainActionHandler;
import com.selnoren.taxi.driver.business.dispatch.OrderQueue;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.business.dispatch.ProjectionCounter;
import com.selnoren.taxi.driver.business.ordertext.BusyCounter;
import com.selnoren.taxi.driver.business.ordertext.OrderStateSource;
import com.selnoren.taxi.driver.business.messages.NullMessageHost;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.logdriver.events.OrderEvent;
import com.selnoren.taxi.driver.logdriver.events.SystemEvent;
import com.selnoren.taxi.driver.logdriver.data.OrderLogInfo;
import com.selnoren.taxi.driver.logdriver.upload.DriverLogManager;
import com.selnoren.taxi.driver.manager.ManagerLifecycle;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.ServerConfigManager;
import com.selnoren.taxi.driver.manager.audio.AudioPlayer;
import com.selnoren.taxi.driver.manager.task.UrgentTaskManager;
import com.selnoren.taxi.driver.manager.tts.TtsCallback;
import com.selnoren.taxi.driver.manager.tts.TtsManager;
import com.selnoren.taxi.driver.service.NotificationHelper;
import com.selnoren.taxi.driver.sound.SoundPlayer;
import com.selnoren.taxi.driver.b.settings.GuideManager;
import com.selnoren.taxi.driver.util.AppConfig;
import com.selnoren.taxi.driver.util.CommonUtil;
import com.selnoren.taxi.driver.util.DistanceUtil;
import com.selnoren.taxi.driver.util.KuaidiBroadcastManager;
import com.selnoren.taxi.driver.util.LocationManager2;
import com.selnoren.taxi.driver.utils.ServerConfig;
import com.selnoren.taxi.driver.utils.logs.LogFileWriter;
import com.selnoren.taxi.driver.utils.logs.LogManager;
import com.selnoren.taxi.driver.utils.logs.OrderFetchLog;
import com.selnoren.taxi.util.DateUtil;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.FileLogger;
import com.selnoren.taxi.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lifecycle-managed player of order notices. getInstance returns whatever init last stored, so it
 * is null until init has run, and init alone does not start dispatching.
 */
public class PlayCenterMultiOrder implements ManagerLifecycle {

    /**
     * Tracks the oid of the recorded sound that playOrderAudio last started and whether it is
     * still marked playing; stopSound clears the flag but keeps the session, so isSoundPlaying is
     * true only between start and stop.
     */
    static class PlaySession {
        private String oid = "";
        private boolean playing = false;

        public PlaySession(String oid) {
            // A null oid becomes the empty string so matches can call equals on the stored side
            // without a null check.
            this.oid = oid == null ? "" : oid;
        }

        public String getOid() {
            return this.oid;
        }

        /**
         * Compares by oid, not by object identity, so a different OrderInfo instance for the same
         * order also matches; the argument itself must not be null.
         */
        public boolean matches(OrderInfo order) {
            return this.playing && this.oid.equals(order.getOid());
        }

        public void start() {
            this.playing = true;
        }

        public void stop() {
            this.playing = false;
        }
    }

    /**
     * Posted on the main looper once per callback by onOrderComing. It sets callbackBusy before
     * delivering the order, and IdleNotifier is what sets it back to false.
     */
    private class OrderReceiveNotifier implements Runnable {
        private PlayCenterMultiOrder.PlayCallback callback = null;
        private OrderInfo order = null;

        public OrderReceiveNotifier(OrderInfo order, PlayCenterMultiOrder.PlayCallback callback) {
            this.order = order;
            this.callback = callback;
        }

        @Override
        public void run() {
            callbackBusy = true;
            callback.onOrderReceive(this.order);
        }
    }

    /**
     * Posted once per registered callback by cancelOrder and handleRabOrder; static because it
     * needs nothing from the outer instance.
     */
    private static class OrderCancelNotifier implements Runnable {
        private PlayCenterMultiOrder.PlayCallback callback = null;
        private OrderInfo order = null;

        public OrderCancelNotifier(OrderInfo order, PlayCenterMultiOrder.PlayCallback callback) {
            this.order = order;
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onOrderCancel(this.order);
        }
    }

    /**
     * Attached to alertPlayer for the first order of a batch, so the tone is heard before that
     * order is spoken through playTts. cancelTasks calls clearOrder, which makes a tone that
     * finishes after a slide or cancel do nothing.
     */
    private class TtsCompletionListener implements MediaPlayer.OnCompletionListener {
        private OrderInfo order = null;

        public TtsCompletionListener(OrderInfo order) {
            this.order = order;
        }

        public void clearOrder() {
            order = null;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (order != null) {
                FileLogger.getPlayLogger().debug("播放的郎朗结束 " + order.getFrom() + " " + order.getTo());

                playTts(order);
            }
        }
    }

    /**
     * Attached to newOrderPlayer when text-to-speech is off or not ready. On completion it calls
     * afterSound with the flag captured when OrderPlayTask ran, which decides whether an ordinal
     * is spoken or the recorded sound is replayed.
     */
    private class RabCompletionListener implements MediaPlayer.OnCompletionListener {
        private OrderInfo order = null;
        private boolean autoReplay = false;

        public RabCompletionListener(OrderInfo order, boolean autoReplay) {
            this.order = order;
            this.autoReplay = autoReplay;
        }

        /**
         * Cleared by cancelTasks so a tone that is still playing cannot restart the announcement
         * chain after a slide.
         */
        public void clearOrder() {
            order = null;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (order != null) {
                afterSound(order, autoReplay);
            }
        }
    }

    /**
     * Posted once per new batch by notifyCountdowns. With pop-up enabled it wakes the screen and
     * brings up the main screen first, then gives the same countdown list to every callback and
     * writes one OrderFetchLog per shown order.
     */
    private class CountdownNotifier implements Runnable {
        private Collection<PlayCenterMultiOrder.PlayCallback> callbacks = null;
        private List<OrderInfoCountDown> countdowns = null;

        public CountdownNotifier(Collection<PlayCenterMultiOrder.PlayCallback> callbacks, List<OrderInfoCountDown> countdowns) {
            this.countdowns = countdowns;
            this.callbacks = callbacks;
        }

        @Override
        public void run() {
            if (AppPreferences.getInstance().isPopOrder()) {
                App.getInstance2().notifyScreenOn();
                App.getInstance2().launchMainIfNeeded();
            }
            for (PlayCenterMultiOrder.PlayCallback callback : callbacks) {
                callback.onCountdown(countdowns);
            }
            for (OrderInfoCountDown orderInfo : countdowns) {
                orderLogger.write(new OrderFetchLog(orderInfo.getOrderInfo(), 3));
            }
        }
    }

    /**
     * Drives every shown order of a batch from one runnable. ticks starts at waited +
     * visibleSeconds; while ticks >= visibleSeconds the orders are in the ready phase with ticks -
     * visibleSeconds left, below that the display phase counts ticks down, and at -1 the countdown
     * ends. Example with waited 3, visible 10: ticks goes 12, 11 (ready 2, 1), 10 (ready 0,
     * display turns on), 9 down to 0 (display), then -1 hides it.
     */
    private class CountdownTicker implements Runnable {
        private List<OrderInfoCountDown> countdowns;
        private int visibleSeconds;
        private int ticks;

        private CountdownTicker(List<OrderInfoCountDown> countdowns, int waited, int visibleSeconds) {
            this.visibleSeconds = visibleSeconds;
            this.ticks = waited + visibleSeconds;
            this.countdowns = countdowns;
        }

        @Override
        public void run() {
            // Decrement first, so the first run, posted 700 ms after startCountDown, already shows
            // one second less than the start value.
            ticks--;
            // permitted selects the ready phase including its last step; popRab excludes that last
            // step and picks the shorter tick delay below.
            final boolean permitted = ticks - visibleSeconds >= 0;
            boolean popRab = ticks - visibleSeconds > 0;
            boolean userTrigger = true;

            for (OrderInfoCountDown orderInfo : countdowns) {
                if (permitted) {
                    // The int overload stores the remaining ready seconds; the boolean overload
                    // below switches the ready flag itself.
                    orderInfo.setCountdownReadyRab(ticks - visibleSeconds);
                    // The moment the ready phase reaches zero the order flips from ready to
                    // display.
                    if (ticks - visibleSeconds == 0) {
                        orderInfo.setCountdownReadyRab(false);
                        orderInfo.setCountdownDisplay(true);

                        // alertShown limits the upload task to once per startService cycle;
                        // startService and resetState set it back to false.
                        if (actions != null && !alertShown) {
                            int times = remainingRab();
                            if (times > 0.1) {
                                actions.postUploadTask(String.valueOf(times), 2);
                                alertShown = true;
                            }
                        }

                        // userTrigger is local to this run, so the screen is woken at most once
                        // per tick even when two orders reach zero together.
                        if (userTrigger && (AppConfig.getInstance(App.getInstance2()).getFgMode() == 1) && AppPreferences.getInstance().isPopOrder()) {
                            App.getInstance2().notifyScreenOn();
                            App.getInstance2().launchMainIfNeeded();

                            userTrigger = false;
                        }
                    } else {
                        orderInfo.setCountdownReadyRab(true);
                        orderInfo.setCountdownDisplay(false);
                    }

                    // During the ready phase a UI refresh is posted for each order on each tick.
                    notifyCallbacks();
                } else {
                    // Display phase: the ready count is zeroed and the display shows the raw tick
                    // value, 0 included, until -1 hides it.
                    orderInfo.setCountdownReadyRab(0);
                    orderInfo.setCountdownDisplay(ticks);
                    if (ticks == -1) {
                        orderInfo.setCountdownReadyRab(false);
                        orderInfo.setCountdownDisplay(false); // 倒计时完毕、倒计时页面隐藏
                    } else {
                        orderInfo.setCountdownReadyRab(false);
                        orderInfo.setCountdownDisplay(true);
                    }
                }

            }
            // ticks reaches -1 exactly once per ticker, because no further post is made on this
            // branch.
            if (ticks == -1) {
                if (Logger.debugEnabled) {
                    for (OrderInfoCountDown countdown : countdowns) {
                        Logger.debug("playcenter", "countOut," + countdown.getOrderInfo().consoleLine());
                    }
                }
                // 倒计时结束后，如果没有抢单，则进入下一个单子
                countdownState.set(STATE_TWO);
                // When a grab is pending or a recorded sound is still the current order, the next
                // countdown is not started here.
                if (!rabPending && !hasSndOrder()) {
                    triggerNext();
                }

            } else {
                // Ready-phase ticks are 800 ms apart, so a ready phase of 3 counted seconds takes
                // about 2.4 s of wall time; display ticks take a full second.
                int delay = popRab ? 800 : 1000;
                if (Logger.debugEnabled) {
                    for (OrderInfoCountDown countdown : countdowns) {
                        Logger.debug("playcenter", "countOne," + countdown.getOrderInfo().consoleLine());
                    }
                }
                // Reposts the ticker held in the countdownTask field on the main looper;
                // cancelCountdownTask removes it from there.
                uiHandler.postDelayed(countdownTask, delay);
            }
        }
    }

    /**
     * Posted by clearCountdowns; runs on the main looper, clears callbackBusy and tells every
     * callback that nothing is on screen.
     */
    private class IdleNotifier implements Runnable {
        private Collection<PlayCenterMultiOrder.PlayCallback> callbacks = null;

        public IdleNotifier(Collection<PlayCenterMultiOrder.PlayCallback> callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public void run() {
            callbackBusy = false;
            for (PlayCenterMultiOrder.PlayCallback callback : callbacks) {
                callback.onIdle();
            }
        }
    }

    /**
     * Posted by notifyCallbacks so each callback redraws from the current state; it carries no
     * data of its own.
     */
    private static class ClearNotifier implements Runnable {
        private Collection<PlayCenterMultiOrder.PlayCallback> callbacks = null;

        public ClearNotifier(Collection<PlayCenterMultiOrder.PlayCallback> callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public void run() {
            for (PlayCenterMultiOrder.PlayCallback callback : callbacks) {
                callback.onRefresh();
            }
        }
    }

    /**
     * Hands the Message received by PlayHandler to a MessageListener2 on the main looper; used by
     * msgQueryStatus and msgCallback after sounds are paused.
     */
    private class MessageDispatch implements Runnable {
        private PlayCenterMultiOrder.MessageListener2 callback;
        private Message message;

        public MessageDispatch(PlayCenterMultiOrder.MessageListener2 callback, Message message) {
            this.callback = callback;
            this.message = message;
        }

        @Override
        public void run() {
            callback.onMessage(this.message);
        }
    }

    /**
     * startService indexes values() with the ordinal saved in preferences, so reordering these
     * constants changes how a stored mode is read back.
     */
    public enum FilterKind {
        RESERVE, IMMEDIATE, ALL,
    }

    /**
     * Values of countdownState: NONE means no countdown, ONE means a countdown is running, TWO
     * means the ticker reached its end.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = STATE_ONE + 1;
    private static PlayCenterMultiOrder instance = null;
    private final long retryDelay = 3000;
    /**
     * The batch the ticker and setCountdown update; startCountDown replaces it, while
     * countdownList holds a lock-guarded copy for readers.
     */
    private List<OrderInfoCountDown> countdowns = null;
    private TtsManager ttsManager = null;
    private DriverLogManager eventLogger = null;
    /**
     * Main-looper handler for UI notifiers and the CountdownTicker; never replaced, unlike
     * workHandler.
     */
    private Handler uiHandler = new PlayCenterHandler(this, Looper.getMainLooper());
    private BusyCounter busyCounter = new BusyCounter();
    /**
     * hasSndOrder and hasNormalOrder read this order's sound url to tell a recorded-sound
     * announcement from a spoken one.
     */
    OrderInfo currentOrder;// 当前正在播放的单子
    PlaySession currentSound = null;
    /**
     * True from the moment dispatchNext schedules message 1003 until processOrders, a slide or a
     * new order clears it; isPaused returns its negation.
     */
    private boolean dispatchPending = false; // 单号排序队列 就绪
    private LogFileWriter orderLogger = new LogFileWriter(); // 接单日志
    private MainActionHandler actions = null;
    /**
     * Guards startService and resetState so each runs once per start/stop cycle.
     */
    AtomicBoolean started = new AtomicBoolean(false);
    private AtomicInteger counter = new AtomicInteger(0);
    private boolean callbackBusy = false;
    private final long waitDelay = 30 * 1000;
    private boolean skipWait = false;
    /**
     * Before startService and after resetState this is a plain main-looper Handler with no
     * handleMessage override, so messages sent through the post methods in that period are
     * discarded.
     */
    private Handler workHandler = new Handler(Looper.getMainLooper());
    private HandlerThread workThread = null;
    /**
     * Set when the tick chain ends while a recorded sound started after the countdown; canDispatch
     * then allows dispatch even though that sound is current.
     */
    private boolean rabReady = false;
    private ServerConfigManager configManager = null;
    /**
     * Last seconds value of the msgCountdownTick chain, -1 when none; canDispatch requires it
     * below 1.
     */
    private int countdownSeconds = -1;
    private OrderInfo previewOrder = null;
    private boolean countdownRunning = false;
    /**
     * Number of orders in the current batch that carry a recorded sound; tryNext reads it.
     */
    private int sndOrderCount = 0;
    /**
     * elapsedRealtime stamps of the last tick-chain start and the last recorded-sound start,
     * compared when the chain reaches zero.
     */
    private long countdownStart = 0;
    private long soundStart = 0;
    private boolean alertShown = false;
    /**
     * Sources asked before dispatch, order intake and grab handling; a source whose
     * hasPendingOrder is false is removed during that check.
     */
    private Set<OrderStateSource> interceptors = new HashSet<OrderStateSource>();
    private Comparator<OrderInfo> orderComparator = new OrderInfoComparator(this);
    private TtsCallback ttsCallback = new PlayCenterStateListener(this);
    private boolean paused = false;
    /**
     * What codes for workHandler, all handled by PlayHandler.handleMessage; they must stay
     * distinct from the literal codes 1003, 1006 and 10056 that are handled there as well.
     */
    private final int msgPlaySound = 1012; // 播放播放声音
    private final int msgStartSound = 1060; // 播放声音， 如果现在在播放，立刻播放
    private final int msgStopSound = 1013; // 停止播放声音
    private final int msgStopAudio = 1014; // 停止播放声音
    private final int msgSetPaused = 1015; // 停止播放
    private final int msgRabOrder = 1016; // 抢单
    private final int msgCancelOrder = 1053; // 取消订单
    private final int msgDispatch = 1007; // 调度订单
    private final int msgResume = 1059; // 从锁定下发进行调度
    private final int msgCountdownTick = 1043; // 抢单倒计时
    private final int msgSlide = 1005; // 动画
    private final int msgStopSlide = 1027; // 动画
    private final int msgDelayedOrder = 10040;
    private final int retryLimit = 4;
    /**
     * Retry delay used by dispatchNext when an interceptor answers 2.
     */
    private final long dispatchDelay = 2 * 1000;
    private final int msgOrderReceived = 10025; // 订单排队进来
    private final int msgCallback = 10038; // 通过消息机制调用回调
    private final int msgQueryStatus = 1057; // 获取播放器状态
    private final int msgResumeAll = 1058; // 继续播放
    private final int msgOrderComing = 10044; // 在表单进行时来单
    private final int msgResetCountdown = 10047; // 重置倒计时
    private final int msgUnlock = 10045; // 解锁从上个操作
    private final int msgPause = 10039;
    private final int msgAddCancelled = 10049; // 把oid放入已取消列表用于过滤非此设备抢单
    private NotificationHelper serviceNotifier;
    private LocationManager2 locationManager;
    /**
     * Plays the recorded audio file of an order; the tone players below are separate so tones and
     * recorded audio are released independently.
     */
    private MediaPlayer soundPlayer; // 播放器
    private MediaPlayer alertPlayer;
    private MediaPlayer newOrderPlayer;
    /**
     * Index into pendingList of the order being announced; -1 means the first playNext call will
     * pick index 0.
     */
    private int orderIndex = -1;
    private int orderCount;
    /**
     * At most one delayed announcement task; it is removed before being replaced, so a newer order
     * always cancels the older pending one.
     */
    private OrderPlayTask orderPlayTask;
    /**
     * A CommonUtil.StateConstants value; type4 makes isPlaying and playOrderAudio look in the
     * voice directory instead of the temporary sound directory.
     */
    private int playSource;
    private CountdownTicker countdownTask;
    private int rabWindow = 3;
    /**
     * Seconds passed to triggerCountdown by triggerNext; reloaded from VANISH_COUNTDOWN_TIME at
     * each startCountDown.
     */
    private int resultCode = 3;

    private final int maxRounds = 2;
    private OrderInfo pendingOrder;
    private TtsCompletionListener ttsCompletion = null;
    private RabCompletionListener rabCompletion = null;
    /**
     * Tracks the projections of queued orders; its total decides the busy countdown (20 or more)
     * and whether allShown can be true (4 or less).
     */
    private ProjectionCounter queueCounter = new ProjectionCounter(0);
    /**
     * Consulted by dispatchNext; resetState destroys it and puts in a new NullMessageHost, and
     * setRabSession can swap it from outside.
     */
    private NullMessageHost rabSession = null;
    private FilterKind filterKind = FilterKind.ALL;
    /**
     * One lock per shared collection or field group; code that reads or changes a list holds that
     * list's lock.
     */
    private final Object orderListLock = new Object();
    private final Object pendingListLock = new Object();
    private final Object filterLock = new Object();
    private final Object countdownListLock = new Object();
    private final Object cancelledLock = new Object();
    private final Object callbackLock = new Object();
    private UrgentTaskManager urgentTaskManager = null;
    private int notifyCount;
    /**
     * Set by finishRab when a grab is in progress; startCountDown clears it, and
     * stopAudioAndContinue clears it while the countdown has not finished.
     */
    private boolean rabPending = false;
    private AtomicInteger countdownState = new AtomicInteger(STATE_NONE);
    /**
     * orderList holds every queued candidate, countdownList the shown batch, pendingList the shown
     * orders in announcement order.
     */
    private List<OrderInfo> orderList;
    private List<OrderInfoCountDown> countdownList;
    private List<OrderInfo> pendingList;
    private int rabCountdown = 3;
    /**
     * Keyed by the caller's key; registering again with the same key replaces the earlier
     * callback.
     */
    private Map<String, PlayCallback> callbacks;
    /**
     * Oids already taken or cancelled, used to drop later pushes of them; markCancelled and the
     * cancel paths keep it at no more than 100, dropping the oldest.
     */
    private LinkedList<String> cancelledOids;

    public PlayCenterMultiOrder() {
        orderList = new ArrayList<OrderInfo>();
        pendingList = new ArrayList<OrderInfo>();
        countdownList = new ArrayList<OrderInfoCountDown>();
        callbacks = new HashMap<String, PlayCenterMultiOrder.PlayCallback>();
        cancelledOids = new LinkedList<String>();
        countdowns = new ArrayList<OrderInfoCountDown>();
        // Looked up here and again in startService, so a registry entry added later is picked up
        // on start.
        ttsManager = (TtsManager) ManagerRegistry.getInstance().get("TTSManager");
    }

    /**
     * True when every shown order is grabbed or cancelled, and also when nothing is shown;
     * msgResume then uses a 2-second tick chain instead of resultCode.
     */
    private boolean allFinished() {
        synchronized (this.countdownListLock) {
            boolean finished = true;
            for (OrderInfoCountDown countdown : countdownList) {
                OrderInfo order = countdown.getOrderInfo();
                finished &= (order.isRabed() || order.isCanceled());
            }
            return finished;
        }
    }

    /**
     * Detaches the orders from both completion listeners, so tones still playing finish without
     * side effects, and drops the pending OrderPlayTask.
     */
    private void cancelTasks() {
        if (ttsCompletion != null) {
            ttsCompletion.clearOrder();
        }
        if (rabCompletion != null) {
            rabCompletion.clearOrder();
        }
        if (orderPlayTask != null) {
            workHandler.removeCallbacks(orderPlayTask);
            orderPlayTask = null;
        }
    }

    /**
     * Shared by stop, release and suspend; the started check makes a second call a no-op.
     * Countdown and sounds are stopped before the lists are cleared so nothing replays a cleared
     * order.
     */
    private void resetState() {
        if (started.get()) {
            started.set(false);

            cancelCountdownTask();

            stopSound();

            // The queue is copied before clearLists so every order still queued can be logged as
            // an off-work event at the end.
            List<OrderInfo> was = new ArrayList<OrderInfo>();
            synchronized (orderListLock) {
                was.addAll(orderList);
            }
            clearLists();

            releaseSounds();
            clearCurrent();
            clearCurrentOrder();
            clearPending();
            stopTimers();

            // Pending messages are removed, then the handler is replaced by a plain main-looper
            // one, so later posts stop reaching PlayHandler until the next startService.
            workHandler.removeMessages(msgDispatch);
            workHandler.removeMessages(msgDelayedOrder);
            workHandler.removeMessages(msgRabOrder);
            workHandler = new Handler(Looper.getMainLooper());

            dispatchEnabled.set(false);
            busyCounter = new BusyCounter();
            paused = false;
            previewOrder = null;
            skipWait = false;
            currentOrder = null;
            paused = false; // 播放声音暂停标记
            playSource = CommonUtil.StateConstants.type0;
            orderCount = 0; // 队列中单子数量
            orderIndex = -1;
            notifyCount = 0;
            paused = false;
            countdownSeconds = -1;
            pendingOrder = null;
            // started being true means startService already created rabSession, so destroy has an
            // object to act on unless setRabSession put in null.
            rabSession.destroy();
            rabSession = new NullMessageHost();
            alertShown = false;

            // The thread is quit after workHandler no longer points at its looper.
            if (workThread != null) {
                workThread.quit();
                workThread = null;
            }
            DriverLogManager.SystemEventBatch offwork = eventLogger.newBatch(SystemEvent.EVENT_OFFWORK);
            for (OrderInfo order : was) {
                offwork.add(order);
            }
            offwork.flush();
        }
    }

    /**
     * 释放资源。
     */
    private void releaseSounds() {
        if (newOrderPlayer != null) {
            newOrderPlayer.stop();
            newOrderPlayer.release();
            newOrderPlayer = null;
        }
        if (soundPlayer != null) {
            try {
                soundPlayer.stop();
                soundPlayer.release();
                soundPlayer = null;
            } catch (Exception e) {
                soundPlayer = null;
            }
        }
        if (alertPlayer != null) {
            try {
                alertPlayer.stop();
                alertPlayer.release();
                alertPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
                alertPlayer = null;
            }
        }
    }

    /**
     * Each list is cleared under its own lock so readers holding one lock never see a half-cleared
     * list.
     */
    private void clearLists() {
        synchronized (orderListLock) {
            if (orderList != null) {
                orderList.clear();
            }
        }
        synchronized (pendingListLock) {
            if (pendingList != null) {
                pendingList.clear();
            }
        }
        synchronized (countdownListLock) {
            if (countdownList != null) {
                countdownList.clear();
            }
        }
    }

    /**
     * Creates the work thread and PlayHandler, looks up managers in the registry and resets
     * per-cycle flags. Must run before receiveOrder and the post methods do anything, because they
     * depend on eventLogger, locationManager and PlayHandler.
     */
    private void startService() {
        if (!started.get()) {
            started.set(true);
            dispatchEnabled.set(true);
            countdownState.set(STATE_NONE);
            queueCounter = new ProjectionCounter(0);
            counter = new AtomicInteger(0);
            configManager = (ServerConfigManager) ManagerRegistry.getInstance().get("config_manager");
            eventLogger = (DriverLogManager) ManagerRegistry.getInstance().get("manager_logger");

            int filter = AppPreferences.getInstance().getOrderMode(FilterKind.ALL.ordinal());
            FilterKind[] kinds = FilterKind.values();
            // Example: a stored 1 selects IMMEDIATE, while a stored 5 falls back to ALL.
            filterKind = filter < kinds.length ? kinds[filter] : FilterKind.ALL;
            actions = new MainActionHandler();
            workThread = new HandlerThread("playcenter");
            workThread.start();
            // From here on, messages sent through workHandler are handled on the "playcenter"
            // thread.
            workHandler = new PlayHandler(workThread.getLooper());
            ttsManager = (TtsManager) ManagerRegistry.getInstance().get("TTSManager");

            rabSession = new NullMessageHost();

            dispatchPending = false;
            paused = false;
            countdownSeconds = -1;
            callbackBusy = false;
            busyCounter = new BusyCounter();
            alertShown = false;
            rabPending = false;
            interceptors = new HashSet<OrderStateSource>();
            orderLogger = LogManager.getInstance().getLogger("playcenter");
            urgentTaskManager = (UrgentTaskManager) ManagerRegistry.getInstance().get("UrgentTaskManager");
            locationManager = (LocationManager2) ManagerRegistry.getInstance().get("LocationManager");
            MainActionHandler.clearTtsBusy();
        }
    }

    /**
     * 询问所有仍有效的拦截者，返回第一个不为 3 的状态；没有则为 3。
     */
    private int checkInterceptors() {
        int result = 3;
        if (interceptors.isEmpty()) {
            return result;
        } else {
            synchronized (interceptors) {
                Iterator<OrderStateSource> iter = interceptors.iterator();
                while (iter.hasNext()) {
                    OrderStateSource check = iter.next();
                    if (check.hasPendingOrder()) {
                        int status = check.getCount();
                        result = (3 != result) ? result : status;
                    } else {
                        iter.remove();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Copies the callbacks under callbackLock so the main thread iterates a snapshot while
     * registration can continue.
     */
    final void notifyCallbacks() {
        synchronized (callbackLock) {
            uiHandler.post(new ClearNotifier(new ArrayList<PlayCallback>(callbacks.values())));
        }
    }

    /**
     * Requires an idle phone, a NORMAL broadcast status, no countdown ticker, a finished tick
     * chain, and either no recorded sound with no pending order or rabReady. && binds tighter than
     * ||, so rabReady alone satisfies the last group.
     */
    private boolean canDispatch() {
        return App.getInstance2().isCallIdle()
                && KuaidiBroadcastManager.getInstance().getStatus()
                .equals(KuaidiBroadcastManager.Status.NORMAL) && !hasCountdown()
                && countdownSeconds < 1 && (!hasSndOrder() && pendingOrder == null || rabReady);
    }

    /**
     * Stricter than canDispatch: nothing may be current and no processing may be scheduled, which
     * stops announcements once dispatchNext has queued message 1003.
     */
    private boolean canRun() {
        return App.getInstance2().isCallIdle()
                && KuaidiBroadcastManager.getInstance().getStatus()
                .equals(KuaidiBroadcastManager.Status.NORMAL) && !hasSndOrder()
                && !hasNormalOrder() && pendingOrder == null && !dispatchPending;
    }

    /**
     * countdownTask stays set after the ticker reaches -1; only cancelCountdownTask clears it,
     * which happens when the tick chain reaches zero or a new batch starts.
     */
    private boolean hasCountdown() {
        return countdownTask != null;
    }

    /**
     * Starts a tick chain of resultCode seconds; triggerCountdown ignores it while another chain
     * runs or an order-coming lock is held.
     */
    private void triggerNext() {
        triggerCountdown(resultCode);
    }

    /**
     * 在收到新单时，要把目前的倒计时关闭！
     */
    private void resetCountdownMessage() {
        countdownRunning = false;
        workHandler.sendEmptyMessage(msgResetCountdown);
    }

    /**
     * Drops the tick chain, a queued slide and queued processing (1003); clearing dispatchPending
     * lets dispatchNext schedule again.
     */
    private void stopTimers() {
        dispatchPending = false;
        workHandler.removeMessages(msgCountdownTick);
        workHandler.removeMessages(msgSlide);
        workHandler.removeMessages(1003);
    }

    /**
     * Runs only when canDispatch holds. Interceptor 1 drops the attempt and 2 retries after
     * dispatchDelay; otherwise the rab session and urgent tasks are checked in a fixed order
     * before the queue is scheduled for processing.
     */
    private void dispatchNext() {
        if (canDispatch()) {
            switch (checkInterceptors()) {
                case 1: {
                    break;
                }
                case 2: {
                    workHandler.sendEmptyMessageDelayed(msgDispatch, dispatchDelay);
                    break;
                }
                default: {
                    // Any earlier queued dispatch is removed so this attempt is the one that
                    // stands.
                    workHandler.removeMessages(msgDispatch);
                    clearPreview();
                    // A blocked session leaves the current batch and all timers untouched.
                    if (rabSession.isBlocked()) {
                        // just don't
                    } else if (rabSession.isDismissable()) {
                        stopTimers();
                        if (!countdownList.isEmpty()) {
                            clearCountdowns();
                        }
                    } else if (urgentTaskManager.hasPendingAlerts()) {
                        // just don't!
                    } else if (urgentTaskManager.tryStartPlay()) {
                        GuideManager.dispatchRefresh();
                        stopTimers();
                        if (!countdownList.isEmpty()) {
                            clearCountdowns();
                        }
                    } else if (dispatchPending) {
                        // just don't
                    } else {
                        stopTimers();
                        if (!orderList.isEmpty()) {
                            clearCountdowns();
                            dispatchPending = true;
                            // Example: three queued orders with one never shown gives a 500 ms
                            // wait; every order already shown and a projection total of 4 or less
                            // gives the 30 s wait.
                            if (skipWait || !allShown()) {
                                skipWait = false;
                                workHandler.sendEmptyMessageDelayed(1003, 500);
                            } else {
                                workHandler.sendEmptyMessageDelayed(1003, waitDelay);
                            }
                        } else {
                            // An empty queue still clears countdowns, so callbacks receive onIdle.
                            clearCountdowns();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * With a projection total above 4 this is false whatever the orders' show counters are; an
     * empty queue with a small total counts as all shown.
     */
    private boolean allShown() {
        boolean all = false;

        if (queueCounter.getTotal() <= 4) {
            synchronized (orderListLock) {
                all = true;
                for (OrderInfo order : orderList) {
                    all &= order.getShowCounter() > 0;
                }
            }
        }
        return all;
    }

    /**
     * Caller holds orderListLock. Checks run in order: closed grab window, type mismatch, expiry,
     * cancelled oid, then showability; the first that applies removes the order, its projection
     * and logs a drop.
     */
    private void filterOrders() {
        Iterator<OrderInfo> iter = orderList.iterator();
        while (iter.hasNext()) {
            OrderInfo order = iter.next();
            if (!order.isRabWindowOpen()) {
                iter.remove();
                queueCounter.removeProjection(order);
                orderLogger.write(new OrderFetchLog(order, 1, 3));
                eventLogger.logOrderEvent(OrderEvent.EVENT_ORDER_DROP, new OrderLogInfo(order));
                continue;
            } else if (isTypeMismatch(order)) {
                iter.remove();
                queueCounter.removeProjection(order);
                orderLogger.write(new OrderFetchLog(order, 1, 4));
                eventLogger.logOrderEvent(OrderEvent.EVENT_ORDER_DROP, new OrderLogInfo(order));
                continue;
            } else if (isExpired(order)) {
                iter.remove();
                queueCounter.removeProjection(order);
                orderLogger.write(new OrderFetchLog(order, 1, 2));
                eventLogger.logOrderEvent(OrderEvent.EVENT_ORDER_DROP, new OrderLogInfo(order));
                continue;
            } else if (isCancelled(order.getOid())) {
                iter.remove();
                queueCounter.removeProjection(order);
                orderLogger.write(new OrderFetchLog(order, 1, 3));
                eventLogger.logOrderEvent(OrderEvent.EVENT_ORDER_DROP, new OrderLogInfo(order));
                continue;
            } else {
                // Survivors get a fresh receive time before isShowable is asked, so that check
                // sees the current time.
                order.setReceiveTime(System.currentTimeMillis());
                if (!order.isShowable()) {
                    iter.remove();
                    queueCounter.removeProjection(order);
                    orderLogger.write(new OrderFetchLog(order, 1, 2));
                    eventLogger.logOrderEvent(OrderEvent.EVENT_ORDER_DROP, new OrderLogInfo(order));
                }
            }
        }
    }

    /**
     * Handler for message 1003 on the work thread: filters, refreshes distances, sorts, picks at
     * most two orders, then starts their countdown and announcement.
     */
    private void processOrders() {
        // A 1003 that arrives after a slide or a new order cleared dispatchPending is ignored.
        if (isPaused()) {
            return;
        } else {
            this.dispatchPending = false;
            List<OrderInfo> displayed = new ArrayList<OrderInfo>();
            synchronized (orderListLock) {
                if (Logger.debugEnabled) {
                    for (OrderInfo order : orderList) {
                        Logger.debug("playcenter", "before fliter," + order.consoleLine());
                    }
                }
                filterOrders();
                if (Logger.debugEnabled) {
                    for (OrderInfo order : orderList) {
                        Logger.debug("playcenter", "after fliter," + order.consoleLine());
                    }
                }
                // A failing distance update or sort is logged and the list keeps whatever order it
                // had.
                try {
                    updateDistances();
                    Collections.sort(orderList, orderComparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Logger.debugEnabled) {
                    for (OrderInfo order : orderList) {
                        Logger.debug("playcenter", "after sort," + order.consoleLine());
                    }
                }
                // 在这里选出有效的单子
                int total = 2;
                Iterator<OrderInfo> iterator = this.orderList.iterator();
                OrderQueue dp = new OrderQueue();
                while (total > 0 && iterator.hasNext()) {
                    // Each time offerOrder accepts, pollOrders returns up to total orders that are
                    // marked shown and counted off. Example: a first poll of one order leaves
                    // total at 1, so the next accepted poll can add one more.
                    if (dp.offerOrder(iterator.next())) {
                        List<OrderInfo> orders = dp.pollOrders(total);
                        finishOrders(orders);
                        total -= orders.size();
                        displayed.addAll(orders);
                        dp.clearPending();
                    }
                }
                // After the list is exhausted, whatever the queue still holds fills any slot left.
                if (total > 0 && dp.releaseCurrent()) {
                    List<OrderInfo> orders = dp.pollOrders(total);
                    finishOrders(orders);
                    total -= orders.size();
                    displayed.addAll(orders);
                    dp.clearPending();
                }
            }
            if (Logger.debugEnabled) {
                for (OrderInfo order : displayed) {
                    Logger.debug("playcenter", "result," + order.consoleLine());
                }
            }
            // Nothing shown while orders remain queued schedules another dispatch 30 s later.
            if (displayed.isEmpty()) {
                clearCountdowns();
                if (orderList.size() > 0) {
                    workHandler.sendEmptyMessageDelayed(msgDispatch, 30 * 1000);
                }
            } else {
                urgentTaskManager.resetLastPlayTime();
                rabSession.resetState();
                orderCount = displayed.size();
                App.getInstance2().scheduleMaxVolumeTask();
                // A projection total of 20 or more selects the busy countdown length from config.
                boolean busy = queueCounter.getTotal() >= 20;
                startCountDown(displayed, busy);

                // Countdown first, then the pending list, so the batch is on screen before its
                // announcement starts 200 ms later.
                setPending(displayed);
            }
        }
    }

    /**
     * Reads as paused when no processing was scheduled; processOrders uses it to drop stale 1003
     * messages.
     */
    private boolean isPaused() {
        return !dispatchPending;
    }

    /**
     * Without a location fix distanceTo returns -1 and the order keeps its previous distance.
     * Called with orderListLock already held, which is reentrant.
     */
    private void updateDistances() {
        synchronized (orderListLock) {
            for (OrderInfo current : this.orderList) {
                int value = distanceTo(current);
                if (value != -1) {
                    current.setDistanceToDriver(value);
                }
            }
        }
    }

    /**
     * Flushes each shown order's grab log and resets its countdown, posts a refresh before
     * emptying the list, then empties the pending list, sets the state back to NONE and orderIndex
     * to -1, and posts onIdle.
     */
    private void clearCountdowns() {
        if (!countdownList.isEmpty()) {
            synchronized (countdownListLock) {
                for (OrderInfoCountDown countdown : countdownList) {
                    countdown.getOrderInfo().getRabLogger().flush();
                    countdown.resetCountDown();
                }
                notifyCallbacks();
                countdownList.clear();
            }
        }
        synchronized (pendingListLock) {
            pendingList.clear();
        }
        countdownState.set(STATE_NONE);
        orderIndex = -1;
        synchronized (callbackLock) {
            uiHandler.post(new IdleNotifier(new ArrayList<PlayCallback>(callbacks.values())));
        }
    }

    /**
     * 计算两个坐标间的距离。
     *
     * @param lat1 纬度坐标
     * @param lng1 经度坐标
     * @param lat2 纬度坐标
     * @param lng2 经度坐标
     * @return 距离
     */
    private int distance(double lat1, double lng1, double lat2, double lng2) {
        return (int) DistanceUtil.calculateDistance(lat1, lng1, lat2, lng2);
    }

    private void setCurrent(OrderInfo order, int type) {
        playSource = type;
        currentOrder = order;
    }

    /**
     * Marks orders as shown: drops their direction, raises the show counter that allShown reads,
     * and shifts their projection in the counter.
     */
    private void finishOrders(List<OrderInfo> orders) {
        for (OrderInfo order : orders) {
            order.clearDirection();
            order.increaseShowCounter();
            queueCounter.shiftProjection(order);
        }
    }

    /**
     * Starts a new batch: cancels the old ticker, clears grab and tick-chain flags, reads the
     * countdown lengths from config, builds one OrderInfoCountDown per order and posts the ticker.
     */
    private void startCountDown(List<OrderInfo> orders, boolean busy) {

        GuideManager.dispatchRefresh();
        AudioPlayer.getInstance().reset();

        cancelCountdownTask();
        rabPending = false;
        countdownRunning = false;
        rabReady = false;
        countdownSeconds = -1;

        // STATE_ONE while the countdown runs; the ticker sets STATE_TWO at the end and
        // clearCountdowns() sets it back to STATE_NONE.
        countdownState.set(STATE_ONE);
        // A new batch releases any order-coming lock left by msgOrderComing.
        sendingOrder = false;

        // 计算抢单窗口
        int configured = busy ? configManager.getInt(ServerConfig.ORDER_COUNTDOWN_BUSY)
                : configManager.getInt(ServerConfig.ORDER_COUNTDOWN_FREE);
        rabCountdown = configManager.getInt(ServerConfig.RAB_COUNTDWOWN_TIME);
        rabWindow = configManager.getInt(ServerConfig.RAB_COUNTDWOWN_TIME);
        resultCode = configManager.getInt(ServerConfig.VANISH_COUNTDOWN_TIME);
        // Example: a free countdown of 15, grab countdown 3 and vanish time 2 give visible =
        // max(15 - 3 - 2, 1) = 10, waited = 3 and totalCount = 13; a config that would go to zero
        // or below still leaves 1 second.
        int visible = Math.max(configured - rabCountdown - resultCode, 1);
        int waited = rabCountdown;

        // 建立倒计时任务

        List<OrderInfoCountDown> countdowns = new LinkedList<OrderInfoCountDown>();
        int totalCount = waited + visible;
        sndOrderCount = 0;
        for (OrderInfo order : orders) {
            order.getRabLogger().startFromOrder(order);
            OrderInfoCountDown countdown = new OrderInfoCountDown(order, rabCountdown, visible);
            // Each order starts in the ready phase with the full ready count and the display
            // hidden but preset to visible.
            countdown.setCountdownDisplay(false);
            countdown.setCountdownDisplay(visible);
            countdown.setCountdownReadyRab(true);
            countdown.setCountdownReadyRab(waited);
            countdown.setTotalCount(totalCount);
            countdowns.add(countdown);

            eventLogger.logOrderEvent(OrderEvent.EVENT_ORDER_DISPLAY, new OrderLogInfo(order));

            if (order.isSnd()) {
                sndOrderCount++;
            }

            if (Logger.debugEnabled) {
                Logger.debug("playcenter", "startCountDown," + order.consoleLine());
            }
        }
        // The ticker and setCountdown act on this list; countdownList is refilled under its lock
        // for readers such as findCountdown and getCountdowns.
        this.countdowns = countdowns;
        countdownTask = new CountdownTicker(countdowns, waited, visible);
        synchronized (countdownListLock) {
            countdownList.clear();
            countdownList.addAll(countdowns);
        }
        // Callbacks get their own copy, so later changes to the ticker's list do not alter the
        // list already handed over.
        notifyCountdowns(new ArrayList<OrderInfoCountDown>(countdowns));

        // The first tick runs 700 ms later on the main looper.
        uiHandler.postDelayed(countdownTask, 700); // 开始倒计时
    }

    /**
     * 抢单窗口结束，或者没有声音可以播放。
     */
    private void tryNext() {
        if (rabPending) {
            triggerNext();
        } else {
            boolean shouldSpeschSnd = sndOrderCount == 0 && (!AppPreferences.getInstance().isTtsEnabled()
                    || !ttsManager.isReady());
            if (!shouldSpeschSnd) {
                triggerNext();
            }
        }
    }

    /**
     * 播放下一个。 遍历队列调用 playOrderNotice 来播放
     */
    final void playNext() {
        clearPreview();
        if (canRun()) {
            // While paused, only a pending grab moves things on, by starting the tick chain.
            if (this.paused && rabPending) {
                triggerNext();
            } else if (!this.paused) {
                // Example: with two shown orders, orderIndex 1 means the last one was announced,
                // so tryNext decides what follows.
                if (orderIndex == orderCount - 1 || orderIndex >= pendingList.size() - 1) {
                    tryNext();
                } else {
                    orderIndex++;
                    OrderInfo order = pendingList.get(orderIndex);
                    int type = order.getOrderType();

                    if (((type == 0) && (filterKind == FilterKind.RESERVE))
                            || ((type == 1) && (filterKind == FilterKind.IMMEDIATE))
                            || (order.getStatus() == 2)
                            || (order.getStatus() == 1)) {
                        playNext();
                    } else {
                        setPreview(order);
                        // An order with a recorded sound becomes current with source type1; one
                        // without becomes current while playSource keeps its previous value.
                        if (!TextUtils.isEmpty(order.getSndurl())) {
                            setCurrent(order, CommonUtil.StateConstants.type1);
                        } else {
                            setCurrentPreview(order);
                        }
                        playOrderNotice(CommonUtil.StateConstants.type1, order);

                    }
                }
            }
        }
    }

    private int remainingRab() {
        return rabWindow - rabCountdown;
    }

    /**
     * Removing the posted ticker and nulling the field is what makes hasCountdown false again.
     */
    private void cancelCountdownTask() {
        if (countdownTask != null) {
            uiHandler.removeCallbacks(countdownTask);
            countdownTask = null;
        }
    }

    /**
     * clearCurrent also resets playSource, clearCurrentOrder touches currentOrder only, and
     * clearPending resets playSource and pendingOrder.
     */
    final void clearCurrent() {
        playSource = CommonUtil.StateConstants.type0;
        currentOrder = null;
    }

    private void clearCurrentOrder() {
        currentOrder = null;
    }

    private void clearPending() {
        playSource = CommonUtil.StateConstants.type0;
        pendingOrder = null;
    }

    private void clearPreview() {
        previewOrder = null;
        notifyCallbacks();
    }

    /**
     * Replays through the message queue; with no current order playOrderAudio's null branch moves
     * on to playNext.
     */
    final void replaySound() {
        sendPlayMessage(playSource, currentOrder, false);
    }

    @Override
    public void start() {
        startService();
    }

    @Override
    public void onLevel(int state) {
        // Levels other than 1 are ignored; no level stops the service here.
        if (1 == state) {
            startService();
        }
    }

    @Override
    public void init(Context context) {
        instance = this;
    }

    /**
     * Delivered to msgPlaySound on the work thread; arg1 carries the source and arg2 the replay
     * flag.
     */
    public void sendPlayMessage(int playSource, OrderInfo order, boolean autoReplay) {
        Message message = workHandler.obtainMessage(msgPlaySound);
        message.obj = order;
        message.arg1 = playSource;
        message.arg2 = autoReplay ? 1 : 0;
        message.sendToTarget();
    }

    public void addInterceptor(OrderStateSource provider) {
        synchronized (interceptors) {
            interceptors.add(provider);
        }
    }

    /**
     * When the counter is no longer busy, msgResumeAll clears the pause and dispatches any order
     * held back meanwhile.
     */
    public void releaseCounter(BusyCounter counter) {
        if (counter != null) {
            counter.decrement();
            if (!counter.isBusy()) {
                workHandler.sendEmptyMessage(msgResumeAll);
            }
        }
    }

    public void setRabSession(NullMessageHost session) {
        this.rabSession = session;
    }

    /**
     * Moves orderIndex forward to this order's position on the work thread; see updateIndex.
     */
    public void requestUpdateIndex(OrderInfo order) {
        Message message = workHandler.obtainMessage(10056);
        message.obj = order;
        message.sendToTarget();
    }

    public void postCancelOrder(OrderInfo order, boolean restore) {
        Message message = workHandler.obtainMessage(msgCancelOrder);
        message.arg1 = restore ? 1 : 0;
        message.obj = order;
        message.sendToTarget();
    }

    /**
     * arg1 asks to restore the oid from the cancelled list and arg2 marks a grab shown in the
     * queue, which may delay its removal.
     */
    public void postRabOrder(OrderInfo order, boolean restore, boolean triggered) {
        Message message = workHandler.obtainMessage(msgRabOrder);
        message.obj = order;
        message.arg1 = restore ? 1 : 0;
        message.arg2 = triggered ? 1 : 0;
        message.sendToTarget();
    }

    /**
     * 切换抢单模式。
     */
    public void setFilterKind(FilterKind next) {
        // Ignored while off work. Switching from IMMEDIATE or RESERVE to ALL only changes the
        // field; other switches drop queued orders of the newly excluded type and may slide the
        // current batch away.
        if (!isOffWork()) {
            synchronized (filterLock) {
                if (filterKind != next) {
                    if ((filterKind == FilterKind.IMMEDIATE || filterKind == FilterKind.RESERVE)
                            && next == FilterKind.ALL) {
                        filterKind = next;
                    } else {
                        boolean shouldTrigger = false;
                        // From ALL, a slide is needed only when the current order's type is the
                        // one being excluded: type 0 for RESERVE, type 1 for IMMEDIATE.
                        if (filterKind == FilterKind.ALL) {
                            OrderInfo current = getCurrentOrder();
                            if (current != null) {
                                if (current.getOrderType() == 0) {
                                    if (next == FilterKind.RESERVE) {
                                        shouldTrigger = true;
                                    }
                                } else if (current.getOrderType() == 1) {
                                    if (next == FilterKind.IMMEDIATE) {
                                        shouldTrigger = true;
                                    }
                                }
                            }
                        } else if (filterKind == FilterKind.IMMEDIATE) {
                            if (next == FilterKind.RESERVE) {
                                shouldTrigger = true;
                            }
                        } else if (filterKind == FilterKind.RESERVE) {
                            if (next == FilterKind.IMMEDIATE) {
                                shouldTrigger = true;
                            }
                        }
                        // 日志
                        DriverLogManager.SystemEventBatch batch = eventLogger.newBatch(SystemEvent.EVENT_SWITCH_ORDERTYPE);

                        if (next == FilterKind.IMMEDIATE) {
                            synchronized (orderListLock) {
                                Iterator<OrderInfo> iter = orderList.iterator();
                                while (iter.hasNext()) {
                                    OrderInfo order = iter.next();
                                    // filterKind still holds the previous mode here, so switching
                                    // to IMMEDIATE drops type 1 orders only when coming from
                                    // RESERVE; from ALL nothing is removed.
                                    if (filterKind == FilterKind.RESERVE) {
                                        if (order.getOrderType() == 1) {
                                            batch.add(order);
                                            iter.remove();
                                            queueCounter.removeProjection(order);
                                        }
                                    }
                                }
                            }
                        } else if (next == FilterKind.RESERVE) {
                            synchronized (orderListLock) {
                                Iterator<OrderInfo> iter = orderList.iterator();
                                while (iter.hasNext()) {
                                    OrderInfo order = iter.next();
                                    if (order.getOrderType() == 0) {
                                        batch.add(order);
                                        iter.remove();
                                        queueCounter.removeProjection(order);
                                    }
                                }
                            }
                        }

                        // The batch logs one switch event covering every order dropped above.
                        batch.flush();

                        filterKind = next;
                        if (shouldTrigger) {
                            postSlide();
                        }
                    }
                }
            }
        }
    }

    /**
     * msgCallback pauses sounds without advancing, then passes the message to the listener on the
     * main looper.
     */
    public void pauseWithCallback(MessageListener2 callback) {
        Message message = workHandler.obtainMessage(msgCallback);
        message.obj = callback;
        message.sendToTarget();
    }

    public void setServiceNotifier(NotificationHelper serviceNotifier) {
        this.serviceNotifier = serviceNotifier;
    }

    public void writeLog(OrderFetchLog log) {
        orderLogger.write(log);
    }

    public void unregisterCallback(String key) {
        synchronized (this.callbackLock) {
            if (this.callbacks.containsKey(key)) {
                this.callbacks.remove(key);
            }
        }
    }

    public void registerCallback(String key, PlayCenterMultiOrder.PlayCallback callback) {
        synchronized (this.callbackLock) {
            // An empty or null key is ignored, so such a callback is never registered.
            if (!TextUtils.isEmpty(key)) {
                FileLogger.getAllLogger().debug("* registCallback * key = " + key + "  callback = " + callback);
                this.callbacks.put(key, callback);
            }
        }
    }

    /**
     * When highPriority is set, finishSound also moves on to the next order after stopping.
     */
    public void postFinishSound(boolean highPriority) {
        Message message = workHandler.obtainMessage(msgSetPaused);
        message.arg1 = highPriority ? 1 : 0;
        message.sendToTarget();
    }

    /**
     * True only when a recorded-sound order is current and both the source and the path built from
     * it match. Example: both type4 with the same oid give equal voice-directory paths.
     */
    public boolean isPlaying(int playSource, OrderInfo order) {
        boolean playing = false;

        if (hasSndOrder()) {
            String newPath = playSource == CommonUtil.StateConstants.type4 ? DeviceUtils.VOICE_DIR + "/"
                    + order.getOid() : DeviceUtils.SOUND_TEMP_DIR + order.getOid();
            String oldPath = this.playSource == CommonUtil.StateConstants.type4 ? DeviceUtils.VOICE_DIR + "/"
                    + currentOrder.getOid() : DeviceUtils.SOUND_TEMP_DIR + currentOrder.getOid();
            playing = (playSource == this.playSource) && newPath.equals(oldPath);
        }

        return playing;
    }

    /**
     * Linear search by oid under the list's lock; returns null when the order is not in the shown
     * batch.
     */
    public OrderInfoCountDown findCountdown(String oid) {
        synchronized (this.countdownListLock) {
            for (OrderInfoCountDown countdown : countdownList) {
                if (countdown.getOrderInfo().getOid().equals(oid)) {
                    return countdown;
                }
            }
            return null;
        }
    }

    @Override
    public void stop() {
        resetState();
    }

    /**
     * Unlike sendPlayMessage, msgStartSound drops the pending announcement and stops the current
     * sound before playing.
     */
    public void postPlaySoundNow(int playSource, OrderInfo order, boolean autoReplay) {
        Message message = workHandler.obtainMessage(msgStartSound);
        message.obj = order;
        message.arg1 = playSource;
        message.arg2 = autoReplay ? 1 : 0;
        message.sendToTarget();
    }

    public void removeInterceptor(OrderStateSource provider) {
        synchronized (interceptors) {
            interceptors.remove(provider);
        }
    }

    /**
     * Duplicate oids are ignored; the 101st distinct oid evicts the oldest one.
     */
    public void markCancelled(OrderInfo item) {
        synchronized (this.cancelledLock) {
            if (!this.cancelledOids.contains(item.getOid())) {
                this.cancelledOids.add(item.getOid());
                if (this.cancelledOids.size() > 100) {
                    this.cancelledOids.removeFirst();
                }
            }
        }
    }

    /**
     * 在队列中显示抢单。
     */
    public void postRabOrderShown(OrderInfo order, boolean restore) {
        // show=true lets handleRabOrder keep the order visible a little longer during its display
        // phase.
        postRabOrder(order, restore, true);
    }

    @Override
    public void release() {
        resetState();
    }

    public void postStopSound(int playSource, OrderInfo order, boolean autoReplay) {
        Message message = workHandler.obtainMessage(msgStopSound);
        message.arg1 = playSource;
        message.obj = order;
        message.arg2 = autoReplay ? 1 : 0;
        message.sendToTarget();
    }

    /**
     * Every pushed order is logged first. It is queued only while on work, dispatch is enabled and
     * a location has arrived; otherwise a rejection entry is written.
     */
    public void receiveOrder(OrderInfo order) {
        orderLogger.write(new OrderFetchLog(order, 0));
        if (!isOffWork() && dispatchEnabled.get() && locationManager.locationReceived) {
            eventLogger.logOrderEvent(OrderEvent.EVENT_ORDER_RECEIVE, new OrderLogInfo(order));
            Message msg = workHandler.obtainMessage(msgOrderReceived);
            msg.obj = order;
            msg.sendToTarget();
        } else {
            orderLogger.write(new OrderFetchLog(order, 1, 1));
        }
    }

    @Override
    public void suspend() {
        resetState();
    }

    public boolean isPreviewOrder(OrderInfo item) {
        // The field is read once into a local so a concurrent clear cannot null it between the
        // checks; empty oids never match.
        OrderInfo preview = this.previewOrder;
        return (preview != null) && (item != null) && !TextUtils.isEmpty(preview.getOid())
                && !TextUtils.isEmpty(item.getOid()) && preview.getOid().equals(item.getOid());
    }

    public AtomicInteger getCounter() {
        return counter;
    }

    public void postOrderComing(OrderInfo order) {
        Message message = workHandler.obtainMessage(msgOrderComing);
        message.obj = order;
        message.sendToTarget();
    }

    public boolean isSoundPlaying(OrderInfo item) {
        return currentSound != null && currentSound.matches(item);
    }

    public FilterKind getFilterKind() {
        return this.filterKind;
    }

    public void postMarkCancelled(OrderInfo order) {
        Message message = workHandler.obtainMessage(msgAddCancelled);
        message.obj = order;
        message.sendToTarget();
    }

    public List<OrderInfoCountDown> getCountdowns() {
        List<OrderInfoCountDown> copy = new ArrayList<OrderInfoCountDown>();
        synchronized (this.countdownListLock) {
            copy.addAll(this.countdownList);
            return copy;
        }
    }

    /**
     * Off work unless a user with driver info exists whose work value is not 2; a missing user or
     * driver info counts as off work.
     */
    public boolean isOffWork() {
        boolean offWork = true;
        UserInfo user = App.getInstance2().getUserInfo();
        if (user != null) {
            DriverUser info = user.getDriverInfo();
            if ((info != null) && (info.getWork() != 2)) {
                offWork = false;
            }
        }
        return offWork;
    }

    public boolean isDispatchEnabled() {
        return this.dispatchEnabled.get();
    }

    /**
     * Resets the background count before removing the notification; does nothing without a
     * notifier.
     */
    public void cancelNotification() {
        if (serviceNotifier != null) {
            resetCount();
            serviceNotifier.cancelNotification(2131230874L);
        }
    }

    public void playOrderRabedSound() {
        if (AppPreferences.getInstance().isTtsEnabled()) {
            SoundPlayer.getInstance().play(SoundPlayer.ORDER_RABED);
        }
    }

    public void playOrderCanceledSound() {
        if (AppPreferences.getInstance().isTtsEnabled()) {
            SoundPlayer.getInstance().play(SoundPlayer.ORDER_CANCELED);
        }
    }

    /**
     * Queues a pause that also advances, then raises the shared counter; the caller must hand the
     * same counter to releaseCounter to resume.
     */
    public BusyCounter acquireBusyCounter() {
        workHandler.sendEmptyMessage(msgQueryStatus);
        busyCounter.increment();
        return busyCounter;
    }

    public void postUnlock() {
        workHandler.sendEmptyMessage(msgUnlock);
    }

    /**
     * Skipped while text-to-speech is busy; otherwise it drops any outstanding increments by
     * starting a fresh counter and clears the pause.
     */
    public void resumePlayback() {
        if (!MainActionHandler.isTtsBusy()) {
            busyCounter = new BusyCounter();
            workHandler.sendEmptyMessage(msgPause);
        }
    }

    /**
     * Removing first keeps at most one msgDispatch queued.
     */
    public void postDispatch() {
        workHandler.removeMessages(msgDispatch);
        workHandler.sendEmptyMessage(msgDispatch);
    }

    public void postResumeRab() {
        workHandler.sendEmptyMessage(msgResume);
    }

    /**
     * Marks a grab as pending so the ticker's end and tryNext start the next tick chain, and stops
     * the current chain.
     */
    public void finishRab() {
        rabPending = true;
        workHandler.sendEmptyMessage(msgResetCountdown);
        resetCountdownMessage();
    }

    /**
     * 当前单子是否为声音单子。
     */
    public boolean hasSndOrder() {
        return (currentOrder != null) && !TextUtils.isEmpty(currentOrder.getSndurl());
    }

    public boolean hasNormalOrder() {
        return (currentOrder != null) && TextUtils.isEmpty(currentOrder.getSndurl());
    }

    public OrderInfo getCurrentOrder() {
        return currentOrder;
    }

    public void postStopSlide() {
        workHandler.removeMessages(msgSlide);
        workHandler.sendEmptyMessage(msgStopSlide);
    }

    public void postSlide() {
        workHandler.removeMessages(msgSlide);
        workHandler.sendEmptyMessage(msgSlide);
    }

    /**
     * Stopping audio is queued, but the state check runs at once on the calling thread: after a
     * finished countdown the next chain starts, otherwise the pending grab is dropped.
     */
    public void stopAudioAndContinue() {
        workHandler.sendEmptyMessage(msgStopAudio);
        if (countdownState.get() == STATE_TWO) {
            triggerNext();
        } else {
            rabPending = false;
        }
    }

    public int getNotifyCount() {
        return notifyCount;
    }

    public interface MessageListener2 {

        /**
         * 当接收到消息时触发。
         *
         * @param msg
         */
        void onMessage(Message msg);

    }

    /**
     * A screen of the order lists (OrderManager registers it): hears of the pushed orders, their countdown
     * ticks and changes. Each screen takes the events it shows.
     */
    public interface OrderCallback {
        default void showOrders(List<OrderInfo> orders, boolean isSuccess) {
        }

        default void onOrdersLoaded(List<OrderInfo> orders, boolean isCache) {
        }

        default void refreshOrderList() {
        }

        default void refreshUI() {
        }

        default void onOrderListChanged(OrderInfo order) {
        }

        default void updateOrderStatus(OrderInfo order) {
        }

        default void onOrderChanged(OrderInfo order) {
        }
    }

    /**
     * Every method is called on the main looper through uiHandler posts.
     */
    public interface PlayCallback {

        void onCountdown(List<OrderInfoCountDown> countdowns);

        void onIdle();

        void onOrderReceive(OrderInfo order);

        void onOrderCancel(OrderInfo order);

        void onRefresh();
    }

    /**
     * Shown by playOrderAudio when the application is not in working state, instead of playing the
     * sound.
     */
    private static class StorageAlert implements Runnable {
        @Override
        public void run() {
            CommonUtil.showAlert(R.string.title_external_storage_unmounted,
                    R.string.alert_external_storage_unmounted,
                    R.string.label_external_storage_positive_button);
        }
    }

    /**
     * Runs on workThread, so every state change made from these messages happens one at a time on
     * that thread.
     */
    private class PlayHandler extends Handler {
        public PlayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(final Message msg) {
            super.dispatchMessage(msg);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Scheduled by dispatchNext; runs the batch selection.
                case 1003: {
                    processOrders();
                    break;
                }
                // Slide: tears down the announcement, processing and ticker, then dispatches
                // again; clearing dispatchPending lets dispatchNext schedule fresh processing.
                case msgSlide: {
                    cancelTasks();
                    removeMessages(1003);
                    dispatchPending = false;
                    stopSound();
                    cancelCountdownTask();
                    dispatchNext();
                    break;
                }
                // Sent by onOrderComing; restarts dispatch, and skipWait makes the wait 500 ms
                // instead of 30 s.
                case 1006: {
                    removeMessages(1003);
                    dispatchPending = false;
                    skipWait = true;
                    dispatchNext();
                    break;
                }
                case msgDispatch: {
                    removeMessages(msgDispatch);
                    dispatchNext();
                    break;
                }
                case msgPlaySound: {
                    final OrderInfo order = (OrderInfo) msg.obj;
                    playOrderAudio(msg.arg1, order, msg.arg2 == 1);
                    break;
                }
                case msgStopSound: {
                    final OrderInfo order = (OrderInfo) msg.obj;
                    finishOrderAudio(msg.arg1, order, msg.arg2 == 1);
                    break;
                }
                case msgStopAudio: {
                    stopSound();
                    break;
                }
                case msgSetPaused: {
                    finishSound(msg.arg1 == 1);
                    break;
                }
                case msgRabOrder: {
                    final OrderInfo order = (OrderInfo) msg.obj;
                    handleRabOrder(order, msg.arg1 == 1, msg.arg2 == 1);
                    break;
                }
                case msgStopSlide: {
                    cancelTasks();
                    slideOrders();
                    break;
                }
                // Tick chain of one message per second. Example from triggerCountdown(2): 2 sets
                // the countdown and sends 1, 1 sends 0, and 0 cancels the ticker and dispatches
                // again.
                case msgCountdownTick: {
                    countdownSeconds = msg.arg1;
                    if (msg.arg1 > 0) {
                        setCountdown(msg.arg1);

                        final Message countdown = obtainMessage(msgCountdownTick);
                        countdown.arg1 = msg.arg1 - 1;
                        sendMessageDelayed(countdown, 1000);
                    } else {

                        cancelCountdownTask();
                        // A countdown started after the sound stops the sound; a sound started
                        // later keeps playing and rabReady lets dispatch go ahead anyway.
                        if (countdownStart > soundStart) {
                            stopSound();
                        } else {
                            rabReady = true;
                        }
                        dispatchNext();
                    }
                    break;
                }
                case msgCancelOrder: {
                    final OrderInfo order = (OrderInfo) msg.obj;
                    cancelOrder(order, msg.arg1 == 1);
                    break;
                }
                // Sent by acquireBusyCounter: pauses and lets playNext advance; a listener would
                // be served only if one were attached as obj.
                case msgQueryStatus: {
                    pauseSounds(true);
                    if ((msg.obj != null) && (msg.obj instanceof MessageListener2)) {
                        uiHandler.post(new PlayCenterMultiOrder.MessageDispatch((MessageListener2) msg.obj, msg));
                    }
                    break;
                }
                case msgResumeAll: {
                    unpause();
                    // An order that came while paused (canDispatch held it back) shows now.
                    dispatchNext();
                    break;
                }
                // Acts only while an order-coming lock is held; releases it and starts a 2-second
                // chain when the shown orders are all grabbed or cancelled, resultCode seconds
                // otherwise.
                case msgResume: {
                    if (sendingOrder) {
                        sendingOrder = false;
                        triggerCountdown(allFinished() ? 2 : resultCode);
                    }
                    break;
                }
                case msgStartSound: {
                    final OrderInfo order = (OrderInfo) msg.obj;
                    playSoundFor(msg.arg1, order, msg.arg2 == 1);
                    break;
                }
                // A retry after an interceptor answered 2 is handled the same as a fresh order.
                case msgDelayedOrder:
                case msgOrderReceived: {
                    final OrderInfo order = (OrderInfo) msg.obj;
                    onOrderComing(order);
                    break;
                }
                case msgCallback: {
                    pauseDispatch();
                    if ((msg.obj != null) && (msg.obj instanceof MessageListener2)) {
                        uiHandler.post(new PlayCenterMultiOrder.MessageDispatch((MessageListener2) msg.obj, msg));
                    }
                    break;
                }
                case msgPause: {
                    unpause();
                    break;
                }
                // The sendingOrder flag makes this a lock: sounds pause without advancing,
                // orderIndex moves to at least this order's position, and the ticker stops on the
                // UI thread while countdownTask stays set. msgUnlock or msgResume releases it.
                case msgOrderComing: {
                    if (!sendingOrder) {
                        sendingOrder = true;
                        final OrderInfo order = (OrderInfo) msg.obj;

                        // pauseSounds sets paused; restoring the earlier value keeps playNext
                        // working once the lock is released.
                        final boolean paused = PlayCenterMultiOrder.this.paused;
                        pauseDispatch();
                        updateIndex(order);
                        PlayCenterMultiOrder.this.paused = paused;
                        resetCountdownMessage();
                        if (countdownTask != null) {
                            uiHandler.removeCallbacks(countdownTask);
                        }
                    }
                    break;
                }
                case msgUnlock: {
                    if (sendingOrder) {
                        sendingOrder = false;
                        playNext();
                    }
                    break;
                }
                // Stops the tick chain and sets every shown countdown to -1.
                case msgResetCountdown: {
                    removeMessages(msgCountdownTick);
                    setCountdown(-1);
                    break;
                }
                case msgAddCancelled: {
                    OrderInfo order = (OrderInfo) msg.obj;
                    markCancelled(order);
                    break;
                }
                case 10056: {
                    OrderInfo order = (OrderInfo) msg.obj;
                    updateIndex(order);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Announces one shown order after the delay set by playOrderNotice, choosing between alert
     * tone, text-to-speech, new-order tone and recorded sound.
     */
    private class OrderPlayTask implements Runnable {
        private OrderInfo order;

        private OrderPlayTask(OrderInfo order) {
            this.order = order;
        }

        @Override
        public void run() {
            synchronized (pendingListLock) {
                // && binds tighter than ||: a sound-less order once the ticker is gone, an order
                // no longer pending, or one cancelled or grabbed is skipped, and playNext runs
                // with pendingListLock still held.
                if (!hasCountdown() && TextUtils.isEmpty(order.getSndurl())
                        || !pendingList.contains(order) || order.isCanceled() || order.isRabed()) {
                    clearCurrentOrder();
                    clearCurrent();
                    playNext();
                    return;
                }
            }

            LatLng currentLatLng = new LatLng(order.getFlat(), order.getFlng());
            // The direction is refreshed at announcement time; callbacks are told only when
            // OrderTimeUtil reports one.
            order.setDirection(locationManager.getDirection(currentLatLng, order.getOid()));
            if (OrderTimeUtil.hasDirection(order)) {
                notifyCallbacks();
            }
            boolean ttsEnabled = AppPreferences.getInstance().isTtsEnabled();
            boolean ttsReady = ttsManager.isReady();
            // With speech available the first order gets the alert tone before speech and later
            // orders are spoken straight away; without it the first order gets the new-order tone
            // and later orders go to afterSound directly.
            if (ttsEnabled && ttsReady) {
                if (orderIndex == 0) {
                    FileLogger.getPlayLogger().debug("播放的郎朗开始 " + order.getFrom() + " " + order.getTo());

                    if (alertPlayer != null) {
                        alertPlayer.stop();
                        alertPlayer.release();
                        alertPlayer = null;
                    }
                    // 提示音播放完后开始播放tts
                    alertPlayer = MediaPlayer.create(App.getInstance2(), R.raw.alert);
                    if (alertPlayer != null) {
                        ttsCompletion = new TtsCompletionListener(order);
                        alertPlayer.setOnCompletionListener(ttsCompletion);
                        alertPlayer.start();
                    }
                } else {
                    playTts(order);
                }
            } else if (orderIndex == 0) {
                if (newOrderPlayer != null) {
                    newOrderPlayer.stop();
                    newOrderPlayer.release();
                    newOrderPlayer = null;
                }
                if (newOrderPlayer == null) {
                    newOrderPlayer = MediaPlayer.create(App.getInstance2(), R.raw.neworder);
                }
                // ttsReady can still be true here when speech is disabled in preferences, which
                // turns on the ordinal prefix in afterSound.
                rabCompletion = new RabCompletionListener(order, ttsReady);
                newOrderPlayer.setOnCompletionListener(rabCompletion);
                newOrderPlayer.start();
            } else {
                afterSound(order, ttsReady);
            }
        }
    }

    /**
     * Marks every shown order as fully shown and logs a slide for it, then queues msgSlide to tear
     * the batch down and dispatch again.
     */
    private void slideOrders() {

        synchronized (countdownListLock) {
            for (OrderInfoCountDown countdown : countdownList) {
                OrderInfo order = countdown.getOrderInfo();
                order.markFullyShown();
                eventLogger.logOrderEvent(OrderEvent.EVENT_ORDER_SLIDE, new OrderLogInfo(order));
            }
        }

        workHandler.sendEmptyMessage(msgSlide);
    }

    private void stopSound() {
        // Speech is stopped only when not paused; pauseSounds calls this before setting paused, so
        // speech is stopped there too.
        if (!paused) {
            if (ttsManager.isSpeaking()) {
                ttsManager.stopSpeaking();
            }
        }
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
            soundPlayer = null;
        }
        // The session is marked stopped and its oid broadcast as PLAY_SND_FINISHED, tagged with
        // the application's hash code.
        if (currentSound != null) {
            currentSound.stop();
            final Intent intent = new Intent();
            intent.setAction("PLAY_SND_FINISHED");
            intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
            intent.putExtra("oid", currentSound.getOid());
            App.getInstance2().sendBroadcast(intent);
        }
        // Current, pending and preview are all cleared, so canRun and canDispatch no longer see an
        // order being played.
        clearCurrentOrder();
        clearCurrent();
        clearPending();
        clearPreview();
    }

    private void pauseDispatch() {
        pauseSounds(false);
    }

    private void unpause() {
        this.paused = false;
    }

    /**
     * -1 is the reset value used by msgResetCountdown; each call is followed by a UI refresh.
     */
    private void setCountdown(int countdown) {
        for (OrderInfoCountDown cd : countdowns) {
            cd.setCountDown(countdown);
        }
        notifyCallbacks();
    }

    /**
     * Stops speech and recorded audio, optionally wakes the screen, then schedules the
     * announcement 100 ms later for the first order and 400 ms later for the others, replacing any
     * task still pending.
     */
    private void playOrderNotice(int audioType, OrderInfo order) {
        if (ttsManager.isReady() && ttsManager.isSpeaking()) {
            ttsManager.stopSpeaking();
        }
        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
            soundPlayer = null;
        }

        if (AppPreferences.getInstance().isPopOrder()) {
            App.getInstance2().notifyScreenOn();
            App.getInstance2().launchMainIfNeeded();
        }

        long delay = ((orderIndex == 0) ? 100 : 400);
        if (orderPlayTask != null) {
            workHandler.removeCallbacks(orderPlayTask);
            orderPlayTask = null;
        }
        orderPlayTask = new OrderPlayTask(order);
        workHandler.postDelayed(orderPlayTask, delay);
    }

    /**
     * Handles a grab or claim of an order. Interceptor 1 drops it and 2 retries after 3 s;
     * otherwise removal can be deferred while the order is visible, and then the order is recorded
     * as gone, dropped from the queue and callbacks are told.
     */
    private void handleRabOrder(final OrderInfo obj, final boolean restore, final boolean show) {
        if (!isOffWork()) {
            switch (interceptRab(obj)) {
                case 1: {
                    break;
                }
                case 2: {
                    final Message msg = workHandler.obtainMessage(msgRabOrder);
                    msg.obj = obj;
                    msg.arg1 = restore ? 1 : 0;
                    workHandler.sendMessageDelayed(msg, 3000);
                    break;
                }
                default: {
                    OrderInfoCountDown countdown = findCountdown(obj.getOid());
                    if (countdown != null) {
                        // Still in the ready phase: retry after the remaining ready ticks plus
                        // margin. Example: 2 ready seconds left gives 2 × 800 + 2000 = 3600 ms.
                        if (countdown.isCountdownReadyRab()) {
                            final Message msg = workHandler.obtainMessage(msgRabOrder);
                            msg.obj = obj;
                            msg.arg1 = restore ? 1 : 0;
                            workHandler.sendMessageDelayed(msg, countdown.getCountdownReadyRab() * 800L + 2000L);
                            return;
                        }
                        // remaining counts the seconds passed of totalCount. Example: waited 3,
                        // visible 10 and the display at 9 give 13 - 9 = 4; with rabCountdown 3 the
                        // vanish point is 5, so the retry comes 1000 ms later with show kept.
                        final int remaining = countdown.getTotalCount() - countdown.getCountdownDisplay();
                        final int countdownVanish = rabCountdown + 2;
                        if (show && countdown.isCountdownDisplay() && remaining < countdownVanish) {
                            final Message msg = workHandler.obtainMessage(msgRabOrder);
                            msg.obj = obj;
                            msg.arg1 = restore ? 1 : 0;
                            msg.arg2 = 1;
                            workHandler.sendMessageDelayed(msg, (countdownVanish - remaining) * 1000L);
                            return;
                        }
                    }

                    if (Logger.debugEnabled) {
                        Logger.debug("playcenter", "CancledOrRabed," + obj.consoleLine());
                    }
                    synchronized (this.cancelledLock) {
                        if (!this.cancelledOids.contains(obj.getOid())) {
                            this.cancelledOids.add(obj.getOid());
                            if (this.cancelledOids.size() > 100) {
                                this.cancelledOids.removeFirst();
                            }
                        } else if (restore) {
                            this.cancelledOids.remove(obj.getOid());
                        }
                    }

                    // The queued copy receives the new driver, status, car and sub-status before
                    // being removed, so other holders of that object see the final state.
                    synchronized (this.orderListLock) {
                        for (OrderInfo order : this.orderList) {
                            if (order.getOid().equals(obj.getOid())) {
                                order.setDid(obj.getDid());
                                order.setStatus(obj.getStatus());
                                order.setCarno(obj.getCarno());
                                order.setSubStatus(obj.getSubStatus());
                                break;
                            }
                        }
                    }

                    synchronized (this.orderListLock) {
                        if (orderList.contains(obj)) {
                            orderLogger.write(new OrderFetchLog(obj, 1, 3));
                            orderList.remove(obj);
                            eventLogger.logOrderEvent(OrderEvent.EVENT_ORDER_DROP, new OrderLogInfo(obj));
                            queueCounter.removeProjection(obj);
                        }
                    }
                    synchronized (callbackLock) {
                        for (PlayCenterMultiOrder.PlayCallback callback : callbacks.values()) {
                            if (callback != null) {
                                uiHandler.post(new OrderCancelNotifier(obj, callback));
                            } else {
                                // A null callback entry falls back to a CANCLE_ORDER broadcast
                                // carrying the order.
                                Intent intent = new Intent("CANCLE_ORDER");
                                intent.putExtra("AppCode", ((Object) (TaxiApp.getInstance()))
                                        .hashCode());
                                intent.putExtra("oi", obj);

                                App.getInstance2().sendBroadcast(intent);
                            }
                        }
                    }
                    onOrderCancelled(obj);
                    break;
                }
            }
        }
    }

    /**
     * While the app is in the background, shown orders add to notifyCount and the notification
     * shows the running total; two batches of two in the background show 4 until
     * cancelNotification resets it.
     */
    private void notifyCountdowns(List<OrderInfoCountDown> copy) {
        if (!App.getInstance2().isAppForeground()) {
            notifyCount += copy.size();
            int count = getNotifyCount();
            if (count > 0) {
                serviceNotifier.showNotification(2131230874L, count);
            }
        }
        synchronized (callbackLock) {
            uiHandler.post(new CountdownNotifier(new ArrayList<PlayCallback>(callbacks.values()),
                    copy));
        }
    }

    /**
     * Acts only when the current recorded sound is playing per isPlaying; a spoken-only order is
     * left alone.
     */
    private void finishSound(boolean replay) {
        if (isPlaying(playSource, currentOrder)) {
            Intent intent = new Intent();
            intent.setAction("PLAY_SND_FINISHED");
            intent.putExtra("AppCode", ((Object) (TaxiApp.getInstance()))
                    .hashCode());
            intent.putExtra("oid", currentOrder.getOid());
            App.getInstance2().sendBroadcast(intent);
            stopSound();
            if (replay) {
                playNext();
            }
        }
    }

    public static PlayCenterMultiOrder getInstance() {
        return instance;
    }

    /**
     * 指定秒数，立即触发倒计时
     *
     * @param seconds 秒数
     */
    private void triggerCountdown(int seconds) {
        // Ignored while an order-coming lock is held or a chain is already running;
        // countdownRunning is cleared only by resetCountdownMessage, so each chain needs a reset
        // before another can start.
        if (!sendingOrder && !countdownRunning) {
            countdownRunning = true;
            countdownStart = SystemClock.elapsedRealtime();

            // A queued dispatch is removed so dispatch waits for the chain to reach zero.
            workHandler.removeMessages(msgDispatch);
            Message countdown = workHandler.obtainMessage(msgCountdownTick);
            countdown.arg1 = seconds;
            countdown.sendToTarget();
        }
    }

    /**
     * Like the default branch of handleRabOrder, but with no interceptor check, no deferral and no
     * onOrderCancelled step; it ends with a refresh.
     */
    private void cancelOrder(OrderInfo order, boolean restore) {
        if (!isOffWork()) {
            FileLogger.getPlayLogger().debug("取消单子 " + order.getOid() + "  " + order.getFrom());
            if (Logger.debugEnabled) {
                Logger.debug("playcenter", "CancledOrRabed," + order.consoleLine());
            }
            synchronized (this.cancelledLock) {
                if (!this.cancelledOids.contains(order.getOid())) {
                    this.cancelledOids.add(order.getOid());
                    if (this.cancelledOids.size() > 100) {
                        this.cancelledOids.removeFirst();
                    }
                } else if (restore) {
                    this.cancelledOids.remove(order.getOid());
                }
            }

            synchronized (this.orderListLock) {
                for (OrderInfo current : this.orderList) {
                    if (current.getOid().equals(order.getOid())) {
                        current.setDid(order.getDid());
                        current.setStatus(order.getStatus());
                        current.setCarno(order.getCarno());
                        current.setSubStatus(order.getSubStatus());
                        break;
                    }
                }
            }

            synchronized (this.orderListLock) {
                if (orderList.contains(order)) {
                    orderLogger.write(new OrderFetchLog(order, 1, 3));
                    eventLogger.logOrderEvent(OrderEvent.EVENT_ORDER_DROP, new OrderLogInfo(order));
                    orderList.remove(order);
                    queueCounter.removeProjection(order);
                }
            }
            synchronized (callbackLock) {
                for (PlayCallback callback : callbacks.values()) {
                    if (callback != null) {
                        uiHandler.post(new OrderCancelNotifier(order, callback));
                    } else {
                        Intent intent = new Intent("CANCLE_ORDER");
                        intent.putExtra("AppCode", ((Object) (TaxiApp.getInstance()))
                                .hashCode());
                        intent.putExtra("oi", order);

                        App.getInstance2().sendBroadcast(intent);
                    }
                }
            }
            notifyCallbacks();
        }
    }

    /**
     * Resets orderIndex so playNext's first increment selects index 0; PendingPlayTask runs 200 ms
     * later on the work thread.
     */
    private void setPending(List<OrderInfo> orders) {
        synchronized (pendingListLock) {
            pendingList.clear();
            pendingList.addAll(orders);
        }
        orderIndex = -1;
        workHandler.postDelayed(new PendingPlayTask(this), 200);
    }

    /**
     * Does nothing while already paused. Sets paused after stopSound, releases both tone players
     * and the pending task, and with triggerNext calls playNext, which while paused only starts a
     * chain for a pending grab.
     */
    private void pauseSounds(boolean triggerNext) {
        if (!paused) {
            stopSound();
            paused = true;
            if (alertPlayer != null) {
                alertPlayer.stop();
                alertPlayer.release();
                alertPlayer = null;
            }
            if (newOrderPlayer != null) {
                newOrderPlayer.stop();
                newOrderPlayer.release();
                newOrderPlayer = null;
            }
            if (orderPlayTask != null) {
                workHandler.removeCallbacks(orderPlayTask);
                orderPlayTask = null;
            }
            if (triggerNext) {
                playNext();
            }
        }
    }

    private boolean isCancelled(String oid) {
        synchronized (cancelledLock) {
            return cancelledOids.contains(oid);
        }
    }

    /**
     * Drops the pending announcement and stops the current sound so the requested one starts at
     * once.
     */
    private void playSoundFor(int playSource, OrderInfo order, boolean replay) {
        if (orderPlayTask != null) {
            workHandler.removeCallbacks(orderPlayTask);
            orderPlayTask = null;
        }
        stopSound();
        playOrderAudio(playSource, order, replay);
    }

    /**
     * Without a recorded sound the chain moves on. With one, a batch of more than one order first
     * speaks the ordinal built from orderIndex + 1 when replay is set; otherwise the recorded
     * sound is replayed.
     */
    private void afterSound(OrderInfo order, boolean replay) {
        if (TextUtils.isEmpty(order.getSndurl())) {
            clearCurrentOrder();
            playNext();
        } else if (replay && orderCount > 1) {
            String tts = "第" + (orderIndex + 1) + "单，";
            ttsManager.speak(tts, ttsCallback);
        } else {
            replaySound();
        }
    }

    /**
     * No sound url goes to playNext, an application not in working state shows the storage alert,
     * and a missing file goes to playNext. Otherwise the file is prepared synchronously and
     * started; a prepare failure clears currentOrder and ends the chain here.
     */
    private void playOrderAudio(final int playSource, final OrderInfo order, boolean autoReplay) {
        if ((order == null) || TextUtils.isEmpty(order.getSndurl())) {
            if (currentOrder != null) {
                try {
                    currentOrder.setPlaying(false);
                    currentOrder = null;
                } catch (Exception e) {
                }
            }
            playNext();
        } else if (!App.getInstance2().isWorking()) {
            uiHandler.post(new PlayCenterMultiOrder.StorageAlert());
        } else {
            // 如果文件路径不存在，播放下一条
            String audioPath;
            // type4 reads from the voice directory; every other source reads from the temporary
            // sound directory.
            if (playSource == CommonUtil.StateConstants.type4) {
                audioPath = CommonUtil.getAmrPath(DeviceUtils.VOICE_DIR, order.getOid());
            } else {
                audioPath = CommonUtil.getAmrPath(DeviceUtils.SOUND_TEMP_DIR, order.getOid());
            }
            if (!new File(audioPath).exists()) {
                playNext();
            } else {
                if (ttsManager.isReady() && ttsManager.isSpeaking()) {
                    ttsManager.stopSpeaking();
                }
                if (soundPlayer != null) {
                    soundPlayer.stop();
                    soundPlayer.release();
                    soundPlayer = null;
                }
                if (soundPlayer == null) {
                    soundPlayer = new MediaPlayer();
                }

                try {
                    soundPlayer.setDataSource(audioPath);
                    soundPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    currentOrder = null;
                    return;
                }

                currentSound = new PlaySession(order.getOid());

                soundPlayer.setOnCompletionListener(new SoundCompletionListener(this, order));
                currentOrder = order;
                currentOrder.setPlaying(true);
                currentSound.start();
                soundPlayer.start();
                // soundStart is compared with countdownStart when the tick chain reaches zero.
                soundStart = SystemClock.elapsedRealtime();
                notifyCallbacks();

                Intent intent = new Intent();
                intent.setAction("PLAY_SND_START");
                intent.putExtra("AppCode", ((Object) (TaxiApp.getInstance()))
                        .hashCode());
                intent.putExtra("oid", order.getOid());
                App.getInstance2().sendBroadcast(intent);
                setPreview(order);
                setCurrent(order, playSource);
            }
        }
    }

    /**
     * Acts only when isPlaying confirms this source and order; broadcasts the finish, unmarks the
     * order, stops, and with replay moves on.
     */
    private void finishOrderAudio(int playSource, OrderInfo order, boolean replay) {
        if (isPlaying(playSource, order)) {
            Intent intent = new Intent();
            intent.setAction("PLAY_SND_FINISHED");
            intent.putExtra("AppCode", ((Object) (TaxiApp.getInstance()))
                    .hashCode());
            intent.putExtra("oid", order.getOid());
            App.getInstance2().sendBroadcast(intent);

            order.setPlaying(false);
            notifyCallbacks();

            stopSound();
            if (replay) {
                playNext();
            }
        }
    }

    /**
     * Finds the oid's position in pendingList; an absent oid ends at size - 1. Example: pending
     * [A, B] gives 1 for B and also 1 for an unknown oid. The max means orderIndex never moves
     * back.
     */
    private void updateIndex(OrderInfo order) {
        synchronized (pendingListLock) {
            int current = -1;
            for (OrderInfo pending : pendingList) {
                if (pending.getOid().equals(order.getOid())) {
                    current++;
                    break;
                }
                current++;
            }
            orderIndex = Math.max(orderIndex, current);
        }
    }

    /**
     * Interceptor 1 drops the order and 2 retries after 3 s. Otherwise orders of a filtered-out
     * type, with status 1 or 2, or with a cancelled oid are logged as dropped; the rest are
     * queued, counted, announced to callbacks and followed by message 1006.
     */
    private void onOrderComing(OrderInfo obj) {
        if (Logger.debugEnabled) {
            Logger.debug("playcenter", "OrderComming," + obj.consoleLine());
        }
        switch (interceptOrder(obj)) {
            case 1: {
                break;
            }
            case 2: {
                final Message msg = workHandler.obtainMessage(msgDelayedOrder);
                msg.obj = obj;
                workHandler.sendMessageDelayed(msg, 3000);
                break;
            }
            default: {
                synchronized (filterLock) {
                    // A break inside the synchronized block leaves the whole case, so the order is
                    // not queued.
                    if (filterKind == FilterKind.IMMEDIATE) {
                        if (obj.getOrderType() == 1) {
                            orderLogger.write(new OrderFetchLog(obj, 1, 4));
                            eventLogger.logOrderEvent(OrderEvent.EVENT_ORDER_DROP, new OrderLogInfo(obj));
                            break;
                        }
                    } else if ((filterKind == FilterKind.RESERVE)
                            && (obj.getOrderType() == 0)) {
                        orderLogger.write(new OrderFetchLog(obj, 1, 4));
                        eventLogger.logOrderEvent(OrderEvent.EVENT_ORDER_DROP, new OrderLogInfo(obj));
                        break;

                    }
                }

                int status = obj.getStatus();
                if ((status != 2) && (status != 1)) {

                    if (isCancelled(obj.getOid())) {
                        orderLogger.write(new OrderFetchLog(obj, 1, 3));
                        eventLogger.logOrderEvent(OrderEvent.EVENT_ORDER_DROP,
                                new OrderLogInfo(obj));
                        break;
                    }
                    // An order already queued under this oid has the new data merged into it and
                    // its projection replaced instead of added.
                    OrderInfo replace = findOrder(obj);
                    synchronized (orderListLock) {
                        if (!orderList.contains(obj)) {
                            orderList.add(obj);
                            orderLogger.write(new OrderFetchLog(obj, 2));
                        }
                    }
                    if (replace == null) {
                        queueCounter.addProjection(obj.getProjection());
                    } else {
                        queueCounter.replaceProjection(replace, obj);
                    }

                    synchronized (callbackLock) {
                        for (PlayCenterMultiOrder.PlayCallback callback : callbacks.values()) {
                            if (callback != null) {
                                uiHandler.post(new OrderReceiveNotifier(obj, callback));
                            }
                        }
                    }

                    workHandler.sendEmptyMessage(1006);
                } else {
                    orderLogger.write(new OrderFetchLog(obj, 1, 3));
                    eventLogger.logOrderEvent(OrderEvent.EVENT_ORDER_DROP, new OrderLogInfo(obj));
                }
                break;
            }
        }
    }

    /**
     * Same first-non-3 rule as checkInterceptors, asking getStatus for this order.
     */
    private int interceptOrder(OrderInfo order) {
        int result = 3;
        if (interceptors.isEmpty()) {
            return result;
        } else {
            synchronized (interceptors) {
                Iterator<OrderStateSource> iter = interceptors.iterator();
                while (iter.hasNext()) {
                    OrderStateSource check = iter.next();
                    if (check.hasPendingOrder()) {
                        int status = check.getStatus(order);
                        result = (3 != result) ? result : status;
                    } else {
                        iter.remove();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same first-non-3 rule, asking getPriority for this order.
     */
    private int interceptRab(OrderInfo order) {
        int result = 3;
        if (interceptors.isEmpty()) {
            return result;
        } else {
            synchronized (interceptors) {
                Iterator<OrderStateSource> iter = interceptors.iterator();
                while (iter.hasNext()) {
                    OrderStateSource check = iter.next();
                    if (check.hasPendingOrder()) {
                        int status = check.getPriority(order);
                        result = (3 != result) ? result : status;
                    } else {
                        iter.remove();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the queued order with the same oid after merging the new data into it, or null when
     * none is queued.
     */
    private OrderInfo findOrder(OrderInfo order) {
        if (orderList.size() > 0) {
            synchronized (orderListLock) {
                for (OrderInfo slot : orderList) {
                    if (slot.getOid().equals(order.getOid())) {
                        slot.mergeFrom(order);
                        return slot;
                    }
                }
            }
        }
        return null;
    }

    /**
     * IMMEDIATE keeps type 0, RESERVE keeps type 1, and ALL compares the type with itself so it
     * never mismatches.
     */
    private boolean isTypeMismatch(OrderInfo info) {
        int wanted;
        FilterKind kind = getFilterKind();
        switch (kind) {
            case IMMEDIATE: {
                wanted = 0;
                break;
            }
            case RESERVE: {
                wanted = 1;
                break;
            }
            default: {
                wanted = info.getOrderType();
                break;
            }
        }
        return wanted != info.getOrderType();
    }

    private int distanceTo(OrderInfo order) {
        int result = -1;
        AMapLocation location = App.getInstance2().getLocation();
        if (location != null) {
            result = distance(location.getLatitude(), location.getLongitude(), order.getFlat(),
                    order.getFlng());
        }
        return result;
    }

    /**
     * 判断单子是否已过期。
     */
    private boolean isExpired(OrderInfo order) {
        boolean expired = true;
        if (order != null && order.getOrderType() != 2) {
            long current = System.currentTimeMillis() + DateUtil.getTimeZoneOffset();

            if (order.getOrderType() == 0) {
                if (current - order.getStime() > 10 * 60 * 1000) {
                    Logger.info("now:" + current + " stime:" + order.getStime());
                    return true;
                }
            } else if (order.getOrderType() == 1) {
                if (current > order.getStime()) {
                    Logger.info("now:" + current + " stime:" + order.getStime());
                    return true;
                }
            }
            expired = false;
        }
        return expired;
    }

    /**
     * Sets the current order without touching playSource, unlike setCurrent.
     */
    private void setCurrentPreview(OrderInfo order) {
        this.currentOrder = order;
    }

    /**
     * Four cases: no sound and no text moves on; no sound speaks the text; a sound with no text
     * plays the recorded sound at once; a sound with text speaks the text first.
     */
    private void playTts(OrderInfo order) {
        boolean soundBlank = TextUtils.isEmpty(order.getSndurl());
        String tts = order.getTtsWrapper().format(orderIndex, orderCount);
        FileLogger.getPlayLogger().debug("playTTS tts = " + tts);
        if (soundBlank) {
            if (TextUtils.isEmpty(tts)) {
                playNext();
            } else {
                if (currentOrder != null) {
                    currentOrder.setPlaying(true);
                }
                notifyCallbacks();
                ttsManager.speak(tts, ttsCallback);
            }
        } else {
            if (TextUtils.isEmpty(tts)) {
                if (currentOrder != null) {
                    currentOrder.setPlaying(true);
                }
                notifyCallbacks();
                sendPlayMessage(playSource, currentOrder, false);
            } else {
                if (currentOrder != null) {
                    currentOrder.setPlaying(true);
                }
                notifyCallbacks();
                ttsManager.speak(tts, ttsCallback);
            }
        }
    }

    private void setPreview(OrderInfo item) {
        previewOrder = item;
        notifyCallbacks();
    }

    /**
     * Stops the sound if this order is current. If the order was in the shown batch and every
     * pending order now has status 1 or 2, a 2-second chain starts; otherwise the next order is
     * announced. Example: [A claimed, B status 0] gives playNext.
     */
    private void onOrderCancelled(OrderInfo order) {
        if ((currentOrder != null) && currentOrder.getOid().equals(order.getOid())) {
            stopSound();
        }
        boolean found = false;
        synchronized (pendingListLock) {
            for (OrderInfo current : pendingList) {
                if (current.getOid().equals(order.getOid())) {
                    found = true;
                    break;
                }
            }
        }
        boolean closed = false;
        if (found) {
            synchronized (pendingListLock) {
                closed = true;
                Iterator<OrderInfo> iter = pendingList.iterator();
                while (iter.hasNext()) {
                    OrderInfo listedOrder = iter.next();
                    int status = listedOrder.getStatus();
                    closed &= (status == 2 || status == 1);
                    if (!closed) {
                        break;
                    }
                }
            }
        }
        if (closed) {
            triggerCountdown(2);
        } else if (found) {
            playNext();
        }
    }

    /**
     * Order-coming lock: set by msgOrderComing, cleared by msgUnlock, msgResume or startCountDown;
     * triggerCountdown does nothing while it is set.
     */
    private boolean sendingOrder = false;

    public void resetCount() {
        notifyCount = 0;
    }

    /**
     * Busy while a ticker exists or any order is current.
     */
    public boolean isBusy() {
        return hasCountdown() || hasSndOrder() || hasNormalOrder();
    }

    /**
     * receiveOrder rejects pushed orders while dispatch is disabled; resetState also disables it
     * and startService enables it.
     */
    public void disableDispatch() {
        dispatchEnabled.set(false);
    }

    public void enableDispatch() {
        dispatchEnabled.set(true);
    }

    public List<OrderInfo> copyOrders() {
        return new ArrayList<OrderInfo>(orderList);
    }

    // 是否允许调度
    private AtomicBoolean dispatchEnabled = new AtomicBoolean(false);

    private final int noneValue = 0;
}
