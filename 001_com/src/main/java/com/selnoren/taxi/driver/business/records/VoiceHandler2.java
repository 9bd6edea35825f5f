/*
 * Runs the voice playback sequence for order records on the looper it is given. owner.current is
 * written only here, so which item holds the player is decided on one thread. Requests go to play
 * directly or pass through download and prepare messages posted back to this same handler.
 * MSG_STOP and MSG_CANCEL stop the player and clear owner.current, and most state changes are
 * followed by owner.dataSource.notifyChanged.
 */
package com.selnoren.taxi.driver.business.records;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.orders.OrderState;
import com.selnoren.taxi.driver.domain.OrderWrapper;
import com.selnoren.taxi.driver.service.imps.AudioDownloader;

/**
 * Runs VoicePlayController's messages.
 */
class VoiceHandler2 extends Handler {

    final VoicePlayController owner;

    VoiceHandler2(VoicePlayController owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case VoicePlayController.MSG_START_LOAD:
                OrderState loadItem = (OrderState) msg.obj;
                // Sets the item's state to 200 and notifies the data source before the download is
                // queued.
                loadItem.setState(200);
                owner.dataSource.notifyChanged();
                OrderWrapper wrapper = new OrderWrapper();
                wrapper.setCmd(-1);
                wrapper.setOrderInfo(loadItem.getOrder());
                // When the download is ready, OrderWrapperCallback starts a DownloadTask that
                // copies the file and posts MSG_PREPARE for this same item.
                new AudioDownloader(owner.new OrderWrapperCallback(loadItem)).enqueue(wrapper);
                break;
            case VoicePlayController.MSG_STOP:
                // Drops any queued play, so a delayed MSG_PLAY cannot restart what is being stopped.
                removeMessages(VoicePlayController.MSG_PLAY);
                OrderState target = (OrderState) msg.obj;
                // There are three cases. If nothing is current, only the target's state is
                // updated. If the target is current (order ids compared ignoring case), current is
                // cleared. If another item is current, both get the player's stop result and
                // current is cleared.
                if (owner.current == null) {
                    target.setState(owner.player.stop());
                    owner.dataSource.notifyChanged();
                } else if (owner.current.getOrder().getOid().equalsIgnoreCase(target.getOrder().getOid())) {
                    target.setState(owner.player.stop());
                    owner.current = null;
                    owner.dataSource.notifyChanged();
                } else {
                    owner.current.setState(owner.player.stop());
                    target.setState(owner.player.stop());
                    owner.current = null;
                    owner.dataSource.notifyChanged();
                }
                break;
            case VoicePlayController.MSG_CANCEL:
                // Unlike MSG_STOP, this does nothing to the player when no item is current.
                removeMessages(VoicePlayController.MSG_PLAY);
                if (owner.current != null) {
                    owner.current.setState(owner.player.stop());
                    owner.current = null;
                    owner.dataSource.notifyChanged();
                }
                break;
            case VoicePlayController.MSG_PREPARE:
                OrderState item = (OrderState) msg.obj;
                item.setState(0);
                owner.dataSource.notifyChanged();
                Message pmsg = obtainMessage(VoicePlayController.MSG_PLAY);
                pmsg.obj = item;
                // Play is posted 500 ms later, and a MSG_STOP or MSG_CANCEL arriving first removes it.
                sendMessageDelayed(pmsg, 500);
                break;
            case VoicePlayController.MSG_LOAD_FAILED:
                OrderState failedItem = (OrderState) msg.obj;
                // Resets the failed item's state to 0 and shows a long toast.
                failedItem.setState(0);
                owner.dataSource.notifyChanged();
                Toast.makeText(App.getInstance2(), R.string.voice_playing_load_failed, Toast.LENGTH_LONG)
                        .show();
                break;
            case VoicePlayController.MSG_PLAY:
                // Drops any other queued MSG_PLAY, so after several quick requests only the one
                // being handled plays.
                removeMessages(VoicePlayController.MSG_PLAY);
                OrderState playItem = (OrderState) msg.obj;
                // When nothing is current, this item becomes current, is prepared with a
                // PlayCallback that reports later state changes, and is started.
                if (owner.current == null) {
                    owner.current = playItem;
                    owner.player.prepareKeepAlive(playItem.getOrder(), owner.new PlayCallback(playItem), true);
                    playItem.setState(owner.player.start());
                } else if (owner.current.getOrder().getOid().equalsIgnoreCase(playItem.getOrder().getOid())) {
                    playItem.setState(owner.player.toggle());
                    owner.dataSource.notifyChanged();
                } else {
                    owner.current.setState(owner.player.stop());
                    owner.player.prepareKeepAlive(playItem.getOrder(), owner.new PlayCallback(playItem), true);
                    playItem.setState(owner.player.start());
                    owner.current = playItem;
                }
                break;
            case VoicePlayController.MSG_REQUEST:
                OrderState requestedItem = (OrderState) msg.obj;
                // A voice that already exists plays at once. Otherwise it goes through download
                // (MSG_START_LOAD) and prepare (MSG_PREPARE) before play.
                if (requestedItem.getOrder().isVoiceExits()) {
                    Message message = obtainMessage(VoicePlayController.MSG_PLAY);
                    message.obj = requestedItem;
                    message.sendToTarget();
                } else {
                    Message message = obtainMessage(VoicePlayController.MSG_START_LOAD);
                    message.obj = requestedItem;
                    message.sendToTarget();
                }
                break;
        }
    }
}
