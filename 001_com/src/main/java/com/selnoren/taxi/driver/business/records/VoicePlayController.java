/*
 * Public front for voice playback of order records. play and cancel only post messages to a
 * VoiceHandler2, which does the sequencing and uses this class's package-private player, current
 * and dataSource fields. setDataSource must run before play, since it creates the VoicePlayer the
 * handler uses. PlayCallback copies player state changes into the item and notifies the data
 * source. OrderWrapperCallback hands a finished download to DownloadTask, which copies the audio
 * on a new thread and then posts MSG_PREPARE.
 */
package com.selnoren.taxi.driver.business.records;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.actions.VoicePlayer;
import com.selnoren.taxi.driver.business.orders.OrderState;
import com.selnoren.taxi.driver.datasource.OrderRecordDataSource;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderWrapper;
import com.selnoren.taxi.driver.service.imps.AudioDownloader;
import com.selnoren.taxi.driver.util.CommonUtil;
import com.selnoren.taxi.util.DeviceUtils;

import java.io.File;

public class VoicePlayController {

    private Activity activity = null;

    /**
     * The handler is bound to the main looper when this object is built, so messages posted from
     * DownloadTask's thread are handled on the main thread.
     */
    private Handler handler = new VoiceHandler2(this, Looper.getMainLooper());

    /**
     * VoiceHandler2 switches on these codes.
     */
    static final int MSG_PREPARE = 10001;
    static final int MSG_LOAD_FAILED = 10002;
    static final int MSG_PLAY = 10003;
    static final int MSG_STOP = 10004;
    static final int MSG_START_LOAD = 11;
    static final int MSG_REQUEST = 10005;
    static final int MSG_CANCEL = 10006;

    VoicePlayer player = null;

    /**
     * The item loaded in the player, or null; only VoiceHandler2 sets and clears it.
     */
    OrderState current = null;

    OrderRecordDataSource dataSource = null;

    private final int maxProgress = 200;

    public VoicePlayController(Activity activity) {
        super();
        this.activity = activity;
    }

    public void cancel() {
        handler.sendEmptyMessage(MSG_CANCEL);
    }

    public void play(OrderState mData) {
        final Message message = handler.obtainMessage(MSG_REQUEST);
        message.obj = mData;
        message.sendToTarget();
    }

    public void setDataSource(OrderRecordDataSource source) {
        // Each call replaces the player with a new VoicePlayer.
        player = new VoicePlayer();
        this.dataSource = source;
    }

    class PlayCallback implements VoicePlayer.OnStateChangeListener {

        private OrderState item = null;

        public PlayCallback(OrderState item) {
            this.item = item;
        }

        @Override
        public void onStateChanged(int state) {
            // Every player state change is copied to the item and followed by notifyChanged.
            item.setState(state);
            dataSource.notifyChanged();
        }

    }

    class OrderWrapperCallback implements AudioDownloader.DownloadListener {

        private OrderState item = null;

        public OrderWrapperCallback(OrderState item) {
            this.item = item;
        }

        @Override
        public void onAudioReady(OrderWrapper wrapper) {
            DownloadTask task = new DownloadTask(item);
            new Thread(task).start();
        }
    }

    private class DownloadTask implements Runnable {

        private OrderState item = null;

        public DownloadTask(OrderState item) {
            super();
            this.item = item;
        }

        @Override
        public void run() {
            // If the activity is finishing, this returns without posting MSG_PREPARE, so the item
            // keeps the state set when loading began.
            if (activity.isFinishing()) {
                return;
            }
            // 复制过来
            final OrderInfo order = item.getOrder();
            String source = CommonUtil.getAmrPath(DeviceUtils.SOUND_TEMP_DIR, order.getOid());
            String target = CommonUtil.getAmrPath(DeviceUtils.VOICE_DIR, order.getOid());
            File sourcFile = new File(source);
            File targetFile = new File(target);
            // The copy from the temp sound dir to the voice dir happens only if the temp file
            // exists; MSG_PREPARE is posted either way.
            if (sourcFile.exists()) {
                DeviceUtils.copyFile(sourcFile.getPath(), targetFile.getPath(), true, false);
            }
            final Message message = handler.obtainMessage(MSG_PREPARE);
            message.obj = item;
            message.sendToTarget();
        }
    };
}
