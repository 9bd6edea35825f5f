/*
 * Handles notice messages that arrive as transaction results. It is registered through @Register,
 * drops a message once its deadline has passed, and then stores it in up to three places. A
 * message goes into the message center when tocent is 1, into the dynamic message table when
 * todynamic is 1, and into a system notification when tosys is 1 and the app is in the background.
 * Deadlines apply only to messages whose sid is a local page; others get end time 0. Each store
 * writes through its DAO and then broadcasts an intent carrying TaxiApp's hash code as AppCode.
 */
package com.selnoren.taxi.driver.business.messages.models;

import android.content.Intent;
import android.text.TextUtils;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.business.notification.NotificationHelper;
import com.selnoren.taxi.driver.business.messages.registry.Register;
import com.selnoren.taxi.driver.db.DynamicMessageDao;
import com.selnoren.taxi.driver.db.MessageCenterDao;
import com.selnoren.taxi.driver.domain.message.NoticeMessage;
import com.selnoren.taxi.driver.domain.messagecenter.DynamicMessage;
import com.selnoren.taxi.driver.domain.messagecenter.MessageCenterDomain;
import com.selnoren.taxi.driver.manager.audio.AudioDownloadQueue;
import com.selnoren.taxi.driver.manager.message.TrigerBuilder;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driverchat.protocol.Logger;
import com.selnoren.taxi.util.JsonUtils;

@Register(name = "0|1|2|3|4")
public class NoiceCenterHandler implements TransactionListener {
    /**
     * Created on the first background notification and reused afterwards.
     */
    private NotificationHelper notificationHelper;

    // values up to 1000000 are minutes from now, larger ones are absolute times; -1 means expired
    private long normalizeDeadline(long deadline) {
        // Zero or negative already counts as expired. For example, 30 becomes now plus 1,800,000
        // ms, an absolute time already past becomes -1, and a future absolute time is kept.
        if(deadline<=0){
            deadline=-1;
        }else if (deadline <= 1000000) {
            deadline = System.currentTimeMillis() + deadline * 60 * 1000;
        } else if (deadline < System.currentTimeMillis()) {
            deadline = -1;
        }
        return deadline;
    }
    private long computeDeadline(NoticeMessage msg){
        // Only local-page messages carry a deadline; any other sid gets 0, which onComplete treats
        // as not expired and stores as the end time.
        if(TrigerBuilder.isLocalPage(msg.getSid())==true){
            long deadline = msg.getDeadline();

            return normalizeDeadline(deadline);
        }else{
            return 0;
        }
    }
    private void saveDynamicMessage(NoticeMessage msg, long deadline) {
        DynamicMessage dymsg = new DynamicMessage();
        // Importance comes from the dynamic info's tag, and the importance end time is computed by
        // normalizeTagDeadline only when the tag is 1.
        dymsg.setImportant(msg.getDyinfo().getTag() == 1);
        dymsg.setImportantEndtime(msg.getDyinfo().getTag() == 1 ? normalizeTagDeadline(msg.getDyinfo().getTagdeadline()) : 0);
        // The whole message is stored as JSON alongside the extracted title and description.
        dymsg.setMsgContent(JsonUtils.toJson(msg));
        dymsg.setMsgCreteTime(System.currentTimeMillis());
        dymsg.setMsgType(4);
        dymsg.setViewBody(TextUtils.isEmpty(msg.getDyinfo().getDesc()) ? "" : msg.getDyinfo().getDesc());
        dymsg.setViewTitle(msg.getTitle());
        dymsg.setSid(msg.getSid());
        // Desctype 0 gives view type 0 without a description and 1 with one, desctype 1 gives 2,
        // and any other desctype gives 0.
        if (msg.getDyinfo().getDesctype() == 0) {
            if (TextUtils.isEmpty(msg.getDyinfo().getDesc())) {
                dymsg.setViewType(0);
            } else {
                dymsg.setViewType(1);
            }
        } else if (msg.getDyinfo().getDesctype() == 1) {
            // the description is an audio file to download
            dymsg.setViewType(2);
            AudioDownloadQueue.getInstance().enqueue(msg.getDyinfo().getDesc());
        } else {
            dymsg.setViewType(0);
        }
        dymsg.setEndTime(deadline);
        // Local-page messages are written through updateMessage keyed by their sid; all others are
        // saved as new rows.
        if (TrigerBuilder.isLocalPage(msg.getSid()) == true) {
            DynamicMessageDao.updateMessage(dymsg, App.getInstance2(), msg.getSid());
        } else {
            DynamicMessageDao.saveMessage(dymsg, App.getInstance2());
        }

        Intent intent = new Intent("broadcast_dynamicmessage_update");
        intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
        App.getInstance2().sendBroadcast(intent);
    }

    /**
     * Unlike normalizeDeadline this never yields -1: zero or negative becomes 1, 10 becomes now
     * plus 600,000 ms, and values above 1000000 are kept even when past.
     */
    private long normalizeTagDeadline(long deadline) {
        if (deadline <= 0) {
            deadline = 1;
        } else if (deadline <= 1000000) {
            deadline = System.currentTimeMillis() + deadline * 60 * 1000;
        }
        return deadline;
    }
    /**
     * Follows the same pattern as saveDynamicMessage but uses the center info, sets read and
     * controlled to false, and gives view type 1 only when a description exists.
     */
    private void saveCenterMessage(NoticeMessage msg, long deadline) {
        MessageCenterDomain messagecenter = new MessageCenterDomain();
        messagecenter.setImportant(msg.getCentinfo().getTag() == 1);
        messagecenter.setImportantEndtime(msg.getCentinfo().getTag() == 1 ? normalizeTagDeadline(msg.getCentinfo().getTagdeadline()) : 0);
        messagecenter.setMsgContent(JsonUtils.toJson(msg));
        messagecenter.setMsgCreteTime(System.currentTimeMillis());
        messagecenter.setMsgType(4);
        messagecenter.setRead(false);
        messagecenter.setViewBody(TextUtils.isEmpty(msg.getCentinfo().getDesc()) ? "" : msg.getCentinfo().getDesc());
        messagecenter.setViewTitle(msg.getTitle());
        if (TextUtils.isEmpty(msg.getCentinfo().getDesc())) {
            messagecenter.setViewType(0);
        } else {
            messagecenter.setViewType(1);
        }
        messagecenter.setEndTime(deadline);
        messagecenter.setControlled(false);
        messagecenter.setSid(msg.getSid());
        // Local-page sids go through insertOrUpdateBySid keyed by sid; other messages are
        // inserted.
        if (TrigerBuilder.isLocalPage(msg.getSid()) == true) {
            MessageCenterDao.insertOrUpdateBySid(messagecenter, App.getInstance2(), msg.getSid());
        } else {
            MessageCenterDao.insertMessage(messagecenter, App.getInstance2());
        }
        Intent intent = new Intent("broadcast_messagecenter_change");
        intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
        App.getInstance2().sendBroadcast(intent);
    }

    @Override
    public void onComplete(int cmd, TransactionResult result) {

        Logger.logInfo("NoiceCenterHandler   do");
        // The cast assumes the response is a NoticeMessage; a null response ends handling.
        NoticeMessage msg = (NoticeMessage) result.getResponse();
        if (msg == null) {
            Logger.logInfo("NoiceCenterHandler messagenull");
            return;
        }

        long deadline = computeDeadline(msg);
        // Only -1 stops here; the 0 given to non-local pages continues.
        if (deadline == -1) {
            Logger.logInfo("NoiceCenterHandler deadline over");
            return;
        }

        // Each target is checked on its own, so one message can reach the center, the dynamic list
        // and a notification together; a flag set without its info block is skipped.
        if (msg.getTocent() == 1 && msg.getCentinfo() != null) {
            Logger.logInfo("NoiceCenterHandler messagecenter");
            saveCenterMessage(msg, deadline);
        }

        if (msg.getTodynamic() == 1 && msg.getDyinfo() != null) {
            Logger.logInfo("NoiceCenterHandler todynamic");
            saveDynamicMessage(msg, deadline);
        }

        if (msg.getTosys() == 1) {
            // In the foreground, tosys has no effect.
            if (App.getInstance2().isAppForeground() == false) {
                if (notificationHelper == null) {
                    notificationHelper = new NotificationHelper();
                }
                notificationHelper.showNotification(msg.getTitle());
            }
        }

    }

    @Override
    public boolean isStopped() {
        return false;
    }

    @Override
    public boolean supportsRetry() {
        return false;
    }
}
