/*
 * Runs on the looper it is given and drives voice download and playback for one OrderView.
 * pendingOrder marks a download in flight. CMD_VOICE_REQUEST enqueues a download only when none is
 * pending, and the copied or failed messages clear pendingOrder so a later request can start
 * again. Toggle and stop messages go to the outer VoicePlayer.
 */
package com.selnoren.taxi.driver.orderview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.OrderWrapper;

class OrderHandler extends Handler {
    private OrderWrapper pendingOrder = null;
    final OrderView outer;
    OrderHandler(OrderView outer, Looper looper) {
        super(looper);
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case OrderView.MSG_LOAD_FAILED:// 语音加载失败
                pendingOrder = null;
                Toast.makeText(App.getInstance2(), R.string.voice_playing_load_failed, Toast.LENGTH_LONG).show();
                break;
            case OrderView.MSG_FILE_CLEANED:// 语音文件已复制到可播放目录
                pendingOrder = null;
                // Playback toggles 500 ms after the copy, through the same MSG_PLAY_DELAYED path a
                // click uses.
                sendEmptyMessageDelayed(OrderView.MSG_PLAY_DELAYED,500);
                break;
            case OrderView.MSG_PLAY_DELAYED:// 切换播放
                // Dropping queued toggles first keeps a delayed toggle from firing again and
                // flipping playback back.
                removeMessages(OrderView.MSG_PLAY_DELAYED);
                outer.voicePlayer.toggle();
                break;
            case OrderView.MSG_STOP_PLAY:// 播放停止事件
                // A stop also cancels any scheduled toggle, so playback does not restart after it.
                removeMessages(OrderView.MSG_PLAY_DELAYED);
                outer.voicePlayer.stop();
                break;
            case OrderView.CMD_VOICE_REQUEST://请求下载录音
                if (pendingOrder == null) {
                    // The button shows loading until the download result comes back through the
                    // copy or failure messages.
                    outer.voiceButton.setLoading();
                    pendingOrder = new OrderWrapper();
                    pendingOrder.setCmd(-1);
                    pendingOrder.setOrderInfo(outer.orderInfo);
                    outer.audioDownloader.enqueue(pendingOrder);
                }
                break;
        }
    }
}
