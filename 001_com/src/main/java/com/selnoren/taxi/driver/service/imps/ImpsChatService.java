package com.selnoren.taxi.driver.service.imps;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.domain.ChatMessage;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.download.DownloadRequest;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.GroupChatMyPositionActivity;
import com.selnoren.taxi.driver.db.ChannelMessageWriter;
import com.selnoren.taxi.driver.db.ChannelTalkMessages;
import com.selnoren.taxi.driver.db.ChatSmsDao;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.db.RecordsTable;
import com.selnoren.taxi.driver.domain.GroupChatMember;
import com.selnoren.taxi.driver.domain.Primitive;
import com.selnoren.taxi.driver.domain.message.other.TalkDisableResult;
import com.selnoren.taxi.driver.manager.GroupChatManager;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.prefs.LocalConfig;
import com.selnoren.taxi.driver.manager.prefs.LocalConfigStore;
import com.selnoren.taxi.driver.response.AssistantAutoReplyResponse;
import com.selnoren.taxi.driver.response.ChannelInfo;
import com.selnoren.taxi.driver.response.channeltalk.ChannelMessageBean;
import com.selnoren.taxi.driver.response.channeltalk.ChannelTalkMessageBean;
import com.selnoren.taxi.driver.response.channeltalk.MemberMessageBean;
import com.selnoren.taxi.driver.service.upload.UploadChannel;
import com.selnoren.taxi.driver.service.upload.UploadManager;
import com.selnoren.taxi.driver.sound.SoundPlayer;
import com.selnoren.taxi.driver.util.AvatarLoader;
import com.selnoren.taxi.driver.util.GroupChatUtil;
import com.selnoren.taxi.util.ActivityStack;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.GeoUtil;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.Logger;

import java.io.File;
import java.util.List;

public class ImpsChatService extends UploadManager implements PrimitiveListener {

    static final int refreshWhat = 1112;
    private Handler refreshHandler = new RefreshHandler(this, Looper.getMainLooper());
    private ImpsService impsService;
    private PrimitiveRouter messageRouter;
    private AvatarLoader.AvatarCallback headIconCallback = new HeadIconCallback(this);

    public ImpsChatService(ImpsService service) {
        impsService = service;
        super.service = service.coreService;
        messageRouter = impsService.getMessageRouter();
        messageRouter.registerHandler(8005, this);
        messageRouter.registerHandler(9146, this);
        messageRouter.registerHandler(8008, this);
        messageRouter.registerHandler(8007, this);
        messageRouter.registerHandler(8014, this);
    }

    class UnreadCountTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            int refreshCnt = RecordsDao.clearExpiredUnread(App.getInstance2().getApplicationContext());
            if (refreshCnt > 0) {
                Intent intent = new Intent("RECORDS_UNREAD_CHANGED");
                intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
                ImpsChatService.this.service.sendBroadcast(intent);
            }
            return RecordsDao.getUnreadCount(App.getInstance2());
        }

        @Override
        protected void onPostExecute(Integer count) {
            super.onPostExecute(count);
            if (count > 0) {
                ImpsChatService.this.service.getServiceHelper().showNotification(2131230759L, count);
            } else {
                ImpsChatService.this.service.getServiceHelper().cancelNotification(2131230759L);
            }
        }
    }

    private void runSendTask(DownloadRequest sendTask, MessageUpdateCallback sendRecord) {
        refreshHandler.post(new SendMessageRunnable(this, sendTask, sendRecord));
    }

    private void dispatchChatMessage(ChatMessage message) {
        if (message.getType() == 1 || message.getType() == 5) {
            storeIncomingText(message);
        } else {
            storeMediaMessage(message);
        }
    }

    private void handleTalkDisabled(TalkDisableResult disable, String resultJson) {
        if (TextUtils.isEmpty(disable.getOid())) {
            disable.setOid("assist");
        }
        boolean hasRecord = hasOrderRecord(disable.getOid());

        if (hasRecord) {
            storeTalkDisableResult(resultJson);
        }
    }

    private void dispatchAssistMessage(ChatMessage message) {
        if (1 == message.getType()) {
            storeAssistText(message);
        } else {
            storeMediaMessage(message);
        }
    }

    private boolean hasOrderRecord(String orderId) {
        String[] selectionArgs = new String[2];
        selectionArgs[0] = App.getInstance2().getSession().getUserId();
        selectionArgs[1] = orderId;

        Cursor c = RecordsDao.queryRecords(service, null, "user_id=? and order_id=?", selectionArgs, null);
        try {
            return c.getCount() > 0 ? true : false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private void storeIncomingText(ChatMessage message) {
        ContentValues insertValues = new ContentValues();
        insertValues.put("user_id", App.getInstance2().getSession().getUserId());
        insertValues.put("order_id", message.getOid());
        insertValues.put("source", 0);
        insertValues.put("type", message.getType());
        insertValues.put("mark_read", 1);
        insertValues.put("content", message.getTxt());
        insertValues.put("status", 2);
        insertValues.put("created", message.getUpt());
        ChatSmsDao.insertChatSms(insertValues, service);
        notifyNewMessage(message.getOid());
    }

    void notifyNewMessage(final String sourceId) {
        incrementUnreadCount(sourceId);
        if (findEntryByKey(sourceId) == null) {
            if ("assist".equals(sourceId)) {
                service.getServiceHelper().showNotification(2131230758L, 0);
            } else {
                refreshHandler.removeMessages(refreshWhat);
                refreshHandler.sendEmptyMessageDelayed(refreshWhat, 1000);
            }
        } else {
            SoundPlayer.getInstance().play(SoundPlayer.MSG_IN);
        }
    }

    private synchronized int incrementUnreadCount(final String orderId) {

        int unreadCount = 1;
        String[] selectionArgs = new String[2];
        selectionArgs[0] = App.getInstance2().getSession().getUserId();
        selectionArgs[1] = orderId;
        Cursor c = RecordsDao.queryRecords(service, null, "user_id=? and order_id=?", selectionArgs, null);
        try {
            if (c.moveToFirst()) {
                ContentValues values = new ContentValues();
                // the unread counter only grows while no open session shows this order
                if (findEntryByKey(orderId) == null) {
                    unreadCount = c.getInt(c.getColumnIndex("newmsg_count")) + 1;
                    values.put("newmsg_count", unreadCount);
                }
                values.put("updated", System.currentTimeMillis());
                int id = c.getInt(c.getColumnIndex("_id"));
                Uri uri = ContentUris.withAppendedId(RecordsTable.CONTENT_URI, id);

                service.getContentResolver().update(uri, values, null, null);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return unreadCount;
    }

    private void storeAssistText(ChatMessage message) {
        ContentValues insertValues = new ContentValues();
        insertValues.put("user_id", App.getInstance2().getSession().getUserId());
        insertValues.put("order_id", message.getOid());
        insertValues.put("source", 0);
        insertValues.put("type", message.getType());
        insertValues.put("mark_read", 1);
        insertValues.put("content", message.getTxt());
        insertValues.put("status", 2);
        ChatSmsDao.insertChatSms(insertValues, service);
        if (findEntryByKey(message.getOid()) == null) {
            service.getServiceHelper().showNotification(2131230758L, 0);
        } else {
            SoundPlayer.getInstance().play(SoundPlayer.MSG_IN);
        }
    }

    private UploadChannel findEntryByKey(String key) {
        for (UploadChannel entry : channels) {
            if (entry.getKey().equals(key)) {
                return entry;
            }
        }
        return null;
    }

    private void storeMediaMessage(ChatMessage message) {
        int type = message.getType();
        ContentValues insertValues = new ContentValues();
        insertValues.put("user_id", App.getInstance2().getSession().getUserId());
        insertValues.put("order_id", message.getOid());
        insertValues.put("source", 0);
        insertValues.put("type", type);
        insertValues.put("status", 4);
        insertValues.put("created", message.getUpt());
        DownloadRequest sendTask = null;
        if (type == 2) {
            insertValues.put("mark_read", 0);
            String url = String.format(ServerConfig2.getFileUrl(), message.getSnd(), 3);
            String localFile = DeviceUtils.VOICE_DIR + "/" + message.getSnd() + ".amr";
            insertValues.put("voice_len", message.getLength());
            insertValues.put("content", url);
            if ("assist".equals(message.getOid())) {
                sendTask = new DownloadRequest(url, message.getSnd(), localFile, service, R.string.sms_from_assist);
            } else {
                sendTask = new DownloadRequest(url, message.getSnd(), localFile, service, R.string.sms_from_passenger);
            }
        } else if (type == 3) {
            insertValues.put("mark_read", 1);
            String url = String.format(ServerConfig2.getFileUrl(), message.getImg(), 1);
            String localFile = DeviceUtils.IMAGE_DIR + "/" + message.getImg() + ".png";
            insertValues.put("content", url);
            if ("assist".equals(message.getOid())) {
                sendTask = new DownloadRequest(url, message.getImg(), localFile, service, R.string.sms_from_assist);
            } else {
                sendTask = new DownloadRequest(url, message.getImg(), localFile, service, R.string.sms_from_passenger);
            }
        }
        Uri uri = ChatSmsDao.insertChatSms(insertValues, service);
        if (sendTask != null) {
            MessageUpdateCallback sendRecord = new MessageUpdateCallback(service);
            sendRecord.setType(type);
            sendRecord.setUri(uri);
            sendRecord.setContent(message.getOid());
            sendRecord.setListener(new TalkResultCallback(this));
            runSendTask(sendTask, sendRecord);
        }
    }

    private Uri storeTalkDisableResult(String result) {
        Uri uri = null;
        TalkDisableResult disabled = JsonUtils.fromJson(result, TalkDisableResult.class);
        if (disabled != null) {
            ContentValues insertValues = new ContentValues();
            insertValues.put("user_id", App.getInstance2().getSession().getUserId());
            insertValues.put("order_id", TextUtils.isEmpty(disabled.getOid()) ? "assist" : disabled.getOid());
            insertValues.put("type", 9);
            insertValues.put("mark_read", 1);
            insertValues.put("content", result);
            uri = ChatSmsDao.insertChatSms(insertValues, service);
        }
        return uri;
    }

    private Handler pushHandler = new PushHandler(this, Looper.myLooper());

    private long lastBroadcastTime = 0;

    @Override
    public void onPrimitive(Primitive primitive) {
        switch (primitive.getCmd()) {
            case 9146:
                TalkDisableResult disable = JsonUtils.fromJson(primitive.getResult(), TalkDisableResult.class);
                if (disable != null) {
                    handleTalkDisabled(disable, primitive.getResult());
                    incrementUnreadCount(disable.getOid());
                }
                break;
            case 8005:
                ChatMessage message = JsonUtils.fromJson(primitive.getResult(), ChatMessage.class);
                Logger.error("TALK_DRIVER======" + primitive.getResult());
                if (message != null && (message.getMsgtype() != 0) && (message.getMsgtype() & (1 << 1)) == (1 << 1)) {
                    Logger.error(primitive.getResult());
                    if (TextUtils.isEmpty(message.getOid())) {
                        message.setOid("assist");
                    }
                    boolean hasRecord = hasOrderRecord(message.getOid());
                    if (hasRecord) {
                        dispatchChatMessage(message);
                        pushHandler.sendMessageDelayed(
                                pushHandler.obtainMessage(10001, message.getOid()), 800);
                    }
                }
                break;
            case 8007:
                Logger.debug("ImpsChatSessionManager--> notifyServerTransaction(CMD_CHANNEL_TALK_MESSAGE)!result = " + primitive.getResult());
                ChannelTalkMessageBean[] beans = JsonUtils.fromJson(primitive.getResult(), ChannelTalkMessageBean[].class);
                if (beans != null) {
                    for (ChannelTalkMessageBean bean : beans) {
                        Logger.debug("ImpsChatSessionManager--> snd = " + bean.getSnd());
                        insertChannelTalkMessage(bean);
                        GroupChatUtil.requestChannelInfo(true, bean.getDid());
                    }
                    // 提示群聊消息到来
                    if (AppPreferences.getInstance().isChannelSound()) {
                        if (lastBroadcastTime == 0 || System.currentTimeMillis() - lastBroadcastTime > 1000) {
                            lastBroadcastTime = System.currentTimeMillis();
                            SoundPlayer.getInstance().play(SoundPlayer.MSG_IN);
                        } else {
                            lastBroadcastTime = System.currentTimeMillis();
                            break;
                        }
                    }
                }
                break;
            case 8008:
                ChannelMessageBean bean = JsonUtils.fromJson(primitive.getResult(), ChannelMessageBean.class);
                if (bean == null) {
                    break;
                }
                saveChannelMessage(bean);
                List<MemberMessageBean> memberlist = bean.getMemberlist();
                if (memberlist != null && App.getInstance2().getChannelInfo() != null) {
                    for (int i = 0; i < memberlist.size(); i++) {

                        GroupChatMember member = new GroupChatMember(memberlist.get(i));
                        App.getInstance2().getChannelInfo().getMemberlist().add(member);
                    }
                }
                if ("1".equalsIgnoreCase(bean.getUpdate())) {
                    Intent intent = new Intent("com.selnoren.taxi.driver.UPDATE_CHANNEL_INFO");
                    App.getInstance2().sendBroadcast(intent);
                }

                break;
            case 8014:
                ChannelInfo info = App.getInstance2().getChannelInfo();
                if (info != null) {
                    ChannelMessageWriter.deleteChannelMessages(service, info.getCid());
                    File file = new File(DeviceUtils.APP_DIR + File.separator + info.getCid());
                    if (file != null && file.exists()) {
                        File[] files = file.listFiles();
                        for (File f : files) {
                            f.delete();
                        }
                        file.delete();
                    }
                }
                UserInfo userinfo = App.getInstance2().getUserInfo();
                userinfo.getDriverInfo().setCid(null);
                App.getInstance2().saveUserInfo(userinfo);
                if (LocalConfigStore.getInstance().isEnabled(LocalConfig.CHANNEL_PLUGIN_ENABLE)) {
                    App.getInstance2().setChannelInfo(null);
                    GroupChatManager manage = (GroupChatManager) ManagerRegistry.getInstance().get("ChannelManager");
                    manage.sendKick();
                    Activity activty = ActivityStack.getInstance().peek();
                    if (activty instanceof GroupChatMyPositionActivity) {
                        activty.finish();
                        manage.sendFinish();
                    }

                }

                break;
        }

    }

    public void sendAssistAutoReplies(AssistantAutoReplyResponse.AssistResponseBeanList list) {
        if (list == null || !hasOrderRecord("assist")) {
            return;
        }

        AssistantAutoReplyResponse.AssistResponseBean[] beans =
                list.getAutoreply().toArray(new AssistantAutoReplyResponse.AssistResponseBean[0]);
        if (beans != null) {
            for (int i = 0; i < beans.length; i++) {
                ChatMessage msg = new ChatMessage();
                msg.setType(beans[i].getType());
                msg.setTxt(beans[i].getTxt());
                msg.setLength(beans[i].getLength());
                msg.setOid("assist");
                msg.setDid(App.getInstance2().getUserInfo().getDid());
                if (2 == beans[i].getType()) {
                    msg.setImg(null);
                    msg.setSnd(String.valueOf(beans[i].getFid()));
                } else if (3 == beans[i].getType()) {
                    msg.setSnd(null);
                    msg.setImg(String.valueOf(beans[i].getFid()));
                }
                dispatchAssistMessage(msg);
            }

            Intent intent = new Intent("PUSH_TALK");
            intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
            service.sendBroadcast(intent);
        }

    }

    private Uri insertChannelTalkMessage(ChannelTalkMessageBean talkMessageBean) {
        ContentValues values = new ContentValues();
        int type = talkMessageBean.getType();
        if (type == 3) {
            values.put("extra_info", talkMessageBean.getImg());
            values.put("message_state", 3);
        } else if (type == 2) {
            values.put("message_content", talkMessageBean.getSnd());
            values.put("extra_info", String.valueOf(talkMessageBean.getDuration()));
            if (App.getInstance2().hasWorkState()) {
                values.put("message_state", 2);
            } else {
                values.put("message_state", 3);
            }
            values.put("message_status", 1);
        } else if (type == 1) {
            values.put("message_content", talkMessageBean.getTxt());
            values.put("message_state", 3);
        } else if (type == 5) {
            values.put("message_content", talkMessageBean.getTxt());
            values.put("message_state", 3);
        } else if (type == 4) {
            // positions arrive as BD09 and are stored as GCJ02, rounded to six decimals
            GeoUtil.LatLng2 point = GeoUtil.convert(GeoUtil.GeoType.BD09, GeoUtil.GeoType.GCJ02,
                    talkMessageBean.getLng(), talkMessageBean.getLat());
            double lat = DeviceUtils.round(point.getLat(), 6, 4);
            double lng = DeviceUtils.round(point.getLng(), 6, 4);
            talkMessageBean.setLat(lat);
            talkMessageBean.setLng(lng);
            values.put("latitude", talkMessageBean.getLat());
            values.put("longitude", talkMessageBean.getLng());
            values.put("message_content", talkMessageBean.getTxt());
            values.put("message_state", 3);
        } else if (type == 7) {
            if (null != talkMessageBean.getCpmsg()) {
                values.put("message_complex_title", talkMessageBean.getCpmsg().getTitle());
                values.put("message_complex_description", talkMessageBean.getCpmsg().getDesc());
                values.put("message_complex_inscribe", talkMessageBean.getCpmsg().getInscribe());
                values.put("message_complex_imgurl", talkMessageBean.getCpmsg().getImgurl());
                values.put("message_complex_linkurl", talkMessageBean.getCpmsg().getLinkurl());
            }
            if (null != talkMessageBean.getSinfo()) {
                values.put("message_complex_avatar", talkMessageBean.getSinfo().getSavatar());
                values.put("sname", talkMessageBean.getSinfo().getSname());
            }
            values.put("message_complex_stype", String.valueOf(talkMessageBean.getStype()));
            values.put("message_state", 3);
        } else {
            return null;
        }
        values.put("channel_id", talkMessageBean.getCid());
        values.put("driver_id", talkMessageBean.getDid());
        values.put("message_type", talkMessageBean.getType());
        values.put("message_time", talkMessageBean.getUpt());

        if (talkMessageBean.getDid() != null &&
                talkMessageBean.getDid().equals(App.getInstance2().getUserInfo().getDid())) {
            values.put("message_source", 1);
            App.getInstance2().sendBroadcast(new Intent("channel_msg_send"));
        } else {
            values.put("message_source", 2);
        }
        values.put("owner_id", App.getInstance2().getUserInfo().getDid());
        ChannelInfo info = App.getInstance2().getChannelInfo();
        if (info != null) {
            String name = info.getMemberName(talkMessageBean.getDid());
            values.put("driver_name", name);
        } else {
            values.put("driver_name", "");
        }
        Uri uri = ChannelTalkMessages.insertMessage(App.getInstance2(), values);
        AvatarLoader loader = new AvatarLoader(headIconCallback, talkMessageBean.getDid(), uri);
        if (uri != null && !TextUtils.isEmpty(loader.getLocalPath())) {
            ContentValues cv = new ContentValues();
            cv.put("driver_head_icon", loader.getLocalPath());
            App.getInstance2().getContentResolver().update(uri, cv, null, null);
        }
        return uri;
    }

    private void saveChannelMessage(ChannelMessageBean bean) {

        ContentValues values = new ContentValues();
        values.put("channel_id", bean.getCid());
        values.put("message_source", 2);
        values.put("message_type", 6);
        values.put("message_state", 3);
        values.put("message_content", bean.getMsg());
        values.put("message_time", bean.getUpt());
        values.put("owner_id", App.getInstance2().getUserInfo().getDid());
        ChannelTalkMessages.insertMessage(service, values);
    }
}
