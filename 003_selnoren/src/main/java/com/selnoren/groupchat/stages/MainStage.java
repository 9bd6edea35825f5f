/*
 * Runs a group chat screen. onCreate inflates the layout and, unless sLoggedOut is set, wires the
 * input panel, message list and order summary banner, builds the store, audio player, downloader,
 * picker, sender and session controller, loads top messages through mHandler and registers
 * channelReceiver. User actions come back through the implemented callbacks, and onItemClick
 * dispatches on a numeric type code to send new or stored messages through messageSender or to
 * open other stages. Voice playback shares one SoundController and records the row being played in
 * messageAdapter.playingPosition, where -1 means nothing is playing. onDestroy undoes this setup
 * and treats a null messageList as the sign that onCreate returned early.
 */
package com.selnoren.groupchat.stages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.drivertaxi.media.SoundController;
import com.selnoren.groupchat.R;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.bridge.Anims;
import com.selnoren.groupchat.common.ChannelHelper;
import com.selnoren.groupchat.common.ChannelState;
import com.selnoren.groupchat.common.PluginSettings;
import com.selnoren.groupchat.common.StageManager;
import com.selnoren.groupchat.common.StorageUtils;
import com.selnoren.groupchat.controller.ImagePicker;
import com.selnoren.groupchat.controller.MessageDownloader;
import com.selnoren.groupchat.controller.MessageSender;
import com.selnoren.groupchat.controller.OrderListener;
import com.selnoren.groupchat.controller.PhotoCallback;
import com.selnoren.groupchat.controller.SessionController;
import com.selnoren.groupchat.image.ChatMessageAdapter;
import com.selnoren.groupchat.image.ItemClickListener;
import com.selnoren.groupchat.image.LocationInfo;
import com.selnoren.groupchat.image.Refreshable;
import com.selnoren.groupchat.rpc.request.params.CountryCodeParams;
import com.selnoren.groupchat.rpc.response.ChannelTopMessageBean;
import com.selnoren.groupchat.store.ChannelMessageWriter;
import com.selnoren.groupchat.store.ChannelColumns;
import com.selnoren.groupchat.store.ChannelMessageResolver;
import com.selnoren.groupchat.view.ChannelTalkMessagePanel;
import com.selnoren.groupchat.view.PullUpListView;
import com.selnoren.groupchat.view.RefreshListener;
import com.selnoren.groupchat.view.TextPanelCallback;
import com.selnoren.groupchat.view.helper.ChannelTalkVoiceActionHelper;
import com.selnoren.groupchat.view.helper.SpeechCallback;
import com.synetec.configer.Account;

import java.io.File;
import java.util.ArrayList;

public class MainStage extends ChannelBaseStage implements View.OnTouchListener, Refreshable, ItemClickListener,
        OrderListener, PhotoCallback, TextPanelCallback, SpeechCallback, RefreshListener {
    String channelId = null;
    /**
     * Set from the locate_map view in onCreate and handed out by getMapView.
     */
    View mapView = null;
    /**
     * Order summary banner: onOrderPlugin fills and slides it in, HideAnimationListener hides it
     * when the slide-out ends, and togglePanel shows or hides it directly.
     */
    LinearLayout summaryLayout;
    private RelativeLayout summaryTimeLayout;
    private TextView distanceText;
    private TextView distanceUnitText;
    private TextView durationKmText;
    private TextView durationText;
    private TextView durationUnitText;
    private TextView summaryText;
    private FrameLayout panelContainer;

    Cursor messageCursor;
    int cursorPosition;
    // 群消息的Adapter
    ChatMessageAdapter messageAdapter;
    // 本地的Cursor Helper
    private ChannelMessageWriter messageStore = null;
    // 群聊信息的加载器
    private SessionController channelLoader = null;

    /**
     * Created in onCreate around messageStore, exposed through getDownloader, and shut down in
     * onDestroy.
     */
    private MessageDownloader downloader;
    // 群信息
    PullUpListView messageList = null;
    
    private ChannelTalkMessagePanel messagePanel = null;
    private MessageSender messageSender;

    /**
     * Owns voice recording for the panel; onUpdate toggles it, and its results come back through
     * onSpeechResult.
     */
    private ChannelTalkVoiceActionHelper voiceHelper = null;

	/**
	 * Picker that writes into the channel's directory; onActivityResult feeds it results for
	 * request codes 1 and 2, and it reports back through onPhotoReady.
	 */
	ImagePicker voiceRecorder;

    /**
     * The single player for voice messages; every start or stop goes with an update of
     * messageAdapter.playingPosition.
     */
    SoundController taxiAudioPlayer = null;

    /**
     * Serialises the resend branches of onItemClick (types 1113 to 1117), so two stored rows are
     * not marked read and re-sent at the same moment.
     */
    private Object voiceLock = new Object();

    /**
     * Receives the messages posted by scheduleTopMessages (what 10001) and is also passed to
     * driverService.loadTopMessage in onCreate.
     */
    private Handler mHandler = new TopMessageHandler(this);

    /**
     * Index 1 fills the distance row and index 2 fills the duration row; any other index changes
     * nothing. When type is "1", info is parsed as a long and shown through AppUtils date and time
     * formatting. Otherwise it is parsed as a float, divided by 1000 and shown with two decimals
     * and the unit 公里: "1500" becomes "1.50". A non-numeric info throws NumberFormatException.
     */
    private void updateSummary(int index, String type, String buss, String info) {

        switch (index) {
            case 1:
                if ("1".equals(type) || type == "1") {
                    distanceText.setText(AppUtils.formatRelativeDate(Long.parseLong(info)));
                    distanceUnitText.setText(AppUtils.formatTime(Long.parseLong(info)));
                }
                else {
                    String text = "";
                    Float juli = Float.valueOf(info);
                    juli = juli / 1000;
                    // String.format uses the default locale, so the decimal separator follows the
                    // device settings.
                    text = String.valueOf(String.format("%.2f", juli));
                    distanceText.setText(text);
                    distanceUnitText.setText("公里");
                }
                // An empty or null buss falls back to the channel_city_unknown text.
                if (TextUtils.isEmpty(buss)) {
                    summaryText.setText(R.string.channel_city_unknown);
                } else {
                    summaryText.setText(buss);
                }
                break;
            case 2:
                if ("1".equals(type) || type == "1") {
                    durationKmText.setText(AppUtils.formatRelativeDate(Long.parseLong(info)));
                    durationUnitText.setText(AppUtils.formatTime(Long.parseLong(info)));
                }
                else {
                    String text = "";
                    Float juli = Float.valueOf(info);
                    juli = juli / 1000;
                    text = String.valueOf(String.format("%.2f", juli));
                    durationKmText.setText(text);
                    durationUnitText.setText("公里");
                }
                if (TextUtils.isEmpty(buss)) {
                    durationText.setText(R.string.channel_city_unknown);
                } else {
                    durationText.setText(buss);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Flips message_state from 0 to 1 and leaves any other value alone. The cursor must sit on a
     * row that includes message_state, otherwise getColumnIndexOrThrow throws
     * IllegalArgumentException.
     */
    private void markRead(Cursor cursor, Uri itemUri) {
        final int state = cursor.getInt(cursor.getColumnIndexOrThrow("message_state"));
        if (state == 0) {
            ContentValues values = new ContentValues();
            values.put("message_state", 1);
            messageStore.updateMessageUri(itemUri, values);
        }
    }

    /**
     * Static counterpart of the stop logic in onItemClick. It clears the playing row, stops the
     * player and redraws the list so no row keeps its playing indicator; taxiAudioPlayer must
     * already exist.
     */
    static void stopAudio(MainStage stage) {
        stage.messageAdapter.playingPosition = -1;
        stage.taxiAudioPlayer.stopCurrent();
        stage.messageAdapter.notifyDataSetChanged();
    }

    // 从顶部滑入置顶消息，并在其有效时长后隐藏
    static void showTopMessage(MainStage stage, ChannelTopMessageBean.NotifyInfo info) {
        View topView = stage.findViewById(R.id.topmessage);
        ((TextView) topView.findViewById(R.id.msg)).setText(info.getMsg());
        topView.setVisibility(View.VISIBLE);
        // Measuring with a 0 spec (UNSPECIFIED) gives a height before layout, so the slide starts
        // exactly one view height above its final place.
        topView.measure(0, 0);
        TranslateAnimation animation = new TranslateAnimation(0, 0, -topView.getMeasuredHeight(), 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(stage.getStageResources().getInteger(android.R.integer.config_mediumAnimTime));
        animation.setFillEnabled(true);
        // The time shown is etime minus stime, in the same milliseconds that scheduleTopMessages
        // uses as a delay: stime 1000 and etime 61000 give 60000.
        animation.setAnimationListener(new TopMessageHideListener(topView, true, info.getEtime() - info.getStime()));
        topView.startAnimation(animation);
    }

    /**
     * Always goes through stopPlayback(true), so playback stops, pending messages are marked sent
     * and all stages finish with "allfinish".
     */
    static void stopAndFinish(MainStage stage, boolean finishAll) {
        stage.stopPlayback(true);
    }

    /**
     * Shared by isKickSuppressed (false) and stopAndFinish (true). messageStore must already be
     * built in onCreate, while the player may still be null.
     */
    private void stopPlayback(boolean finishAll) {
        messageAdapter.playingPosition = -1;
        if (taxiAudioPlayer != null) {
            taxiAudioPlayer.stopCurrent();
        }
        messageStore.markPendingAsSent();
        if (finishAll) {
            StageManager.getInstance();
            // Ends the whole session's stage stack, not just this screen.
            StageManager.finishStage(session, "allfinish");
        }
    }

    /**
     * The adapter's item is its cursor moved to position, so getCount() is compared against the
     * position to catch a row that no longer exists. Non-voice rows (type other than 2) and voice
     * rows with source 1 are skipped through playNext. A voice row whose content starts with
     * "http" is opened as a link instead of played.
     */
    private void playAt(int position) {
        Cursor cur = (Cursor) messageAdapter.getItem(position);
        if (cur.getCount() <= position) {
            messageAdapter.playingPosition = -1;
            messageAdapter.notifyDataSetChanged();
        } else {
            int type = cur.getInt(cur.getColumnIndex("message_type"));
            int msgSource = cur.getInt(cur.getColumnIndex("message_source"));
            if (type != 2) {
                playNext(position);
            } else if (msgSource == 1) {
                playNext(position);
            } else {
                String audio = cur.getString(cur.getColumnIndex("message_content"));
                if (!TextUtils.isEmpty(audio)) {
                    if (audio.startsWith("http")) {
                        messageAdapter.openLink(audio);
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        // Marks the row as playing and resets its stored status before starting.
                        // AutoPlayCallback is registered before playSound, so the end of this clip
                        // can continue the chain.
                        messageAdapter.playingPosition = position;
                        messageStore.resetMessageStatus(audio, 0);
                        messageAdapter.notifyDataSetChanged();
                        taxiAudioPlayer.setCallback(new AutoPlayCallback(this));
                        taxiAudioPlayer.playSound(context, audio, null);
                    }
                }
            }
        }
    }

    // 取倒数第十条消息（不足时取第一条）的位置
    static int getLoadStartPosition(MainStage stage) {
        // Counts rows of the current channel (ids ascending) to find where loading should begin;
        // an empty or null cursor leaves 0.
        int position = 0;
        Cursor cur = ChannelMessageResolver.queryMessages(stage.context, new String[] {ChannelColumns.idColumn},
                "channel_id = ? ", new String[] {App.getApp().getChannelInfo().getCid()},
                ChannelColumns.idColumn + " ASC");
        if (cur != null) {
            if (cur.moveToLast()) {
                // From the last row, move(-9) lands on the tenth from the end: with 25 rows, 24
                // becomes 15. With fewer than ten rows the move fails and moveToFirst gives 0.
                if (cur.move(-9)) {
                    position = cur.getPosition();
                } else if (cur.moveToFirst()) {
                    position = cur.getPosition();
                }
            }
            cur.close();
        }
        return position;
    }

    /**
     * Stores panel mode 2, the same default onCreate uses when no mode has been saved.
     */
    public static void resetPanelMode() {
        PluginSettings.getInstance().setChannelPanelMode(2);
    }

    /**
     * memberType 1 decides whether onCreate calls sendMakeSilence and playOrder and whether
     * onDestroy calls stopOrder; it is read fresh on each call.
     */
    private static boolean isOwner() {
        return App.getApp().getUser().getMemberType() == 1;
    }

    @Override
    public final void onNewMessages() {
        scrollToBottom();
    }

    /**
     * Listener for the slide-out in onOrderPlugin. The slide-out uses fillAfter, so setting GONE
     * at the end takes the translated banner out of the layout.
     */
    final class HideAnimationListener implements Animation.AnimationListener {
        HideAnimationListener() {
        }

        public final void onAnimationStart(Animation animation) {
        }

        public final void onAnimationRepeat(Animation animation) {
        }

        public final void onAnimationEnd(Animation animation) {
            summaryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Steps forward from position + 1 to the next voice row whose source is not 1, then hands it
     * to playAt. The chain stops and clears the playing row when the adapter has no item, when the
     * index passes the cursor count, or when it meets an unplayed source-2 voice row
     * (message_status 0). For example, starting at 2 with row 3 as text, row 4 as source-1 voice
     * and row 5 as played source-2 voice, it skips 3 and 4 and plays 5.
     */
    public final void playNext(int position) {
        // 播放下一条
        int type;
        int msgSource;
        do {
            position++;
            final Object item = messageAdapter.getItem(position);
            if (null == item) {
                messageAdapter.playingPosition = -1;
                messageAdapter.notifyDataSetChanged();
                return;
            }
            Cursor cur = (Cursor) item;
            if (cur.getCount() <= position) {
                messageAdapter.playingPosition = -1;
                messageAdapter.notifyDataSetChanged();
                return;
            }
            type = cur.getInt(cur.getColumnIndex("message_type"));
            msgSource = cur.getInt(cur.getColumnIndex("message_source"));
            int msgState = cur.getInt(cur.getColumnIndex("message_status"));
            // 未读的乘客语音消息：停止连续播放
            if (msgSource == 2 && type == 2 && msgState == 0) {
                messageAdapter.playingPosition = -1;
                messageAdapter.notifyDataSetChanged();
                return;
            }
        } while (type != 2 || msgSource == 1);
        playAt(position);
    }

    @Override
    public final void onItemClick(View v, int type) {
        int position;
        switch (type) {
            case 1:
                final Object download_audio_tag = v.getTag();
                try {
                    // A null or non-numeric tag throws inside the try and the click is ignored.
                    position = Integer.parseInt(download_audio_tag.toString());
                } catch (Exception e) {
                    break;
                }

                // Tapping the row already playing stops it (a toggle); tapping another row first
                // stops whatever is playing.
                if (messageAdapter.playingPosition == position) {
                    // 要播放的音频消息已经在缓冲或者已经在播放
                    if (taxiAudioPlayer != null) {
                        messageAdapter.playingPosition = -1;
                        taxiAudioPlayer.stopCurrent();
                        messageAdapter.notifyDataSetChanged();
                        break;
                    }
                } else {
                    // 当前其他的语音消息在缓冲或者播放
                    if (messageAdapter.playingPosition >= 0) {
                        if (taxiAudioPlayer != null) {
                            messageAdapter.playingPosition = -1;
                            taxiAudioPlayer.stopCurrent();
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                }

                Cursor cursor = (Cursor) messageAdapter.getItem(position);
                String audio = cursor.getString(cursor.getColumnIndex("message_content"));
                if (TextUtils.isEmpty(audio)) {
                    return;
                }
                // Content starting with "http" is opened as a link rather than played.
                if (audio.startsWith("http")) {
                    messageAdapter.playingPosition = -1;
                    messageAdapter.openLink(audio);
                    messageAdapter.notifyDataSetChanged();
                } else {
                    // Unlike type 2, this plays the tapped row directly, without playAt's type and
                    // source checks, and uses ResetSelectionListener instead of AutoPlayCallback.
                    messageAdapter.playingPosition = position;
                    messageStore.resetMessageStatus(audio, 0);
                    messageAdapter.notifyDataSetChanged();
                    taxiAudioPlayer.playSound(context, audio, null);
                    taxiAudioPlayer.setCallback(new ResetSelectionListener(this));
                }
                break;
            case 2:
                final Object audio_tag = v.getTag();
                try {
                    position = Integer.parseInt(audio_tag.toString());
                } catch (Exception e) {
                    break;
                }

                if (messageAdapter.playingPosition == position) {
                    // 要播放的音频消息已经在缓冲或者已经在播放
                    if (taxiAudioPlayer != null) {
                        messageAdapter.playingPosition = -1;
                        taxiAudioPlayer.stopCurrent();
                        messageAdapter.notifyDataSetChanged();
                        break;
                    }
                } else {
                    // 当前其他的语音消息在缓冲或者播放
                    if (messageAdapter.playingPosition >= 0) {
                        if (taxiAudioPlayer != null) {
                            messageAdapter.playingPosition = -1;
                            taxiAudioPlayer.stopCurrent();
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // playAt checks the row, so tapping a non-voice or source-1 row starts from the
                // next playable voice message.
                playAt(position);

                break;
            case 1112:
                final Object msg_tag = v.getTag();
                // The tag is an image path handed to ImageViewStage as IMAGE_PATH; a null or empty
                // tag opens nothing.
                if (TextUtils.isEmpty((String) msg_tag)) {
                    return;
                } else {
                    final Bundle args = new Bundle();
                    args.putString("IMAGE_PATH", (String) msg_tag);
                    navigatorProxy.navTo(ImageViewStage.class, args);
                    context.overridePendingTransition(Anims.ANIM_TRANS_RIGHT_IN, Anims.ANIM_NONE);
                }
                break;

            case 1113:
                synchronized (voiceLock) {
                    // The tag is the stored row's Uri. Only the needed columns are read, the row
                    // is marked read, and it is re-sent with that Uri instead of null. Type 1
                    // matches onTextMessage.
                    if (v.getTag() instanceof Uri) {
                        Uri item = (Uri) v.getTag();
                        Cursor rowCursor = context.getContentResolver().query(item, new String[] {
                                "message_content", "message_state"
                        }, null, null, null);
                        if (rowCursor != null && rowCursor.moveToFirst()) {
                            markRead(rowCursor, item);
                            messageSender.sendTyped(rowCursor.getString(rowCursor.getColumnIndex("message_content")), item,
                                    1);
                        }
                        if (rowCursor != null && !rowCursor.isClosed()) {
                            rowCursor.close();
                        }
                    }
                }
                break;

            case 1114:
                synchronized (voiceLock) {
                    if (v.getTag() instanceof Uri) {
                        Uri item = (Uri) v.getTag();
                        Cursor rowCursor = context.getContentResolver().query(item, new String[] {
                                "extra_info", "message_content", "message_state"
                        }, null, null, null);
                        String audioPath;
                        if (rowCursor != null && rowCursor.moveToFirst()) {
                            markRead(rowCursor, item);
                            audioPath = rowCursor.getString(rowCursor.getColumnIndexOrThrow("message_content"));
                            // Re-sends the stored file, using message_content as its path.
                            messageSender.sendFile(audioPath, item);
                        }
                        if (rowCursor != null && !rowCursor.isClosed()) {
                            rowCursor.close();
                        }
                    }
                }
                break;

            case 1115:
                synchronized (voiceLock) {
                    if (v.getTag() instanceof Uri) {
                        Uri item = (Uri) v.getTag();
                        Cursor rowCursor = context.getContentResolver().query(
                                item,
                                new String[] {
                                        "latitude",
                                        "longitude",
                                        "message_content",
                                        "message_state"
                                }, null, null, null);
                        // The cursor is closed whether or not a row was found.
                        if (null != rowCursor) {
                            if (rowCursor.moveToFirst()) {
                                markRead(rowCursor, item);
                                double latitude = rowCursor.getDouble(rowCursor
                                        .getColumnIndexOrThrow("latitude"));
                                double longitude = rowCursor.getDouble(rowCursor
                                        .getColumnIndexOrThrow("longitude"));
                                String locationInfo = rowCursor.getString(rowCursor.getColumnIndex("message_content"));
                                messageSender.sendLocation(locationInfo, item, latitude, longitude);
                            }
                            rowCursor.close();
                        }
                    }
                }
                break;

            case 1116:
                synchronized (voiceLock) {
                    if (v.getTag() instanceof Uri) {
                        Uri item = (Uri) v.getTag();
                        Cursor rowCursor = context.getContentResolver().query(item, new String[] {
                                "extra_info", "message_content", "message_state"
                        }, null, null, null);
                        if (rowCursor != null && rowCursor.moveToFirst()) {
                            markRead(rowCursor, item);
                            String messageExtra = rowCursor.getString(rowCursor.getColumnIndexOrThrow("extra_info"));
                            String messageContent = rowCursor.getString(rowCursor
                                    .getColumnIndexOrThrow("message_content"));
                            // extra_info holds the voice duration as a decimal string; a
                            // non-numeric value throws NumberFormatException.
                            messageSender.sendVoice(messageContent, Double.parseDouble(messageExtra), item);
                        }
                        if (rowCursor != null && !rowCursor.isClosed()) {
                            rowCursor.close();
                        }
                    }
                }
                break;

            case 1117:
                synchronized (voiceLock) {
                    if (v.getTag() instanceof Uri) {
                        Uri item = (Uri) v.getTag();
                        Cursor rowCursor = context.getContentResolver().query(item, new String[] {
                                "message_content", "message_state"
                        }, null, null, null);
                        if (rowCursor != null && rowCursor.moveToFirst()) {
                            markRead(rowCursor, item);
                            // Re-sends with type 5, the same type onTagClicked uses for tag
                            // messages.
                            messageSender.sendTyped(rowCursor.getString(rowCursor.getColumnIndex("message_content")), item,
                                    5);
                        }
                        if (rowCursor != null && !rowCursor.isClosed()) {
                            rowCursor.close();
                        }
                    }
                }

                break;
            case 1118:
                if (v.getTag() != null) {
                    String link = v.getTag().toString();
                    Account account = App.getApp().getAccount();
                    // The account fields are appended with "&", so the link must already carry a
                    // query: "p?a=1" becomes "p?a=1&token=T&idx=I&ver=V&os=android".
                    String url = link + String.format("&token=%1$s&idx=%2$s&ver=%3$s&os=android", account.getToken(),
                            account.getIdx(), account.getVersionName());
                    Bundle args = new Bundle();
                    args.putString("title", "");
                    args.putString("url", url);
                    args.putString("KEY_TITLE_LIMITABLE", "true");
                    navigatorProxy.navTo(ChannelWebStage.class, args);
                    context.overridePendingTransition(Anims.ANIM_TRANS_RIGHT_IN, Anims.ANIM_NONE);
                }
                break;
            case 1120:
                final LocationInfo info = (LocationInfo) v.getTag();
                if (info != null) {
                    // info.address is looked up as a member id. A known member gets
                    // "latitude:longitude:address" sent through AppUtils.sendLocation; an unknown
                    // one triggers a channel refresh.
                    if (App.getApp().getChannelInfo().getGroupChatMemberByDid(info.address) != null) {
                        String text = info.latitude + ":" + info.longitude + ":" + info.address;
                        AppUtils.sendLocation(session, text);
                    } else {
                        ChannelHelper.refreshChannel(context, driverService, true, null);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSpeechResult(String voiceInfo, double duration) {
        messageSender.sendVoice(voiceInfo, duration, null);
    }

    @Override
    public final void onPhotoReady(String action, String filePath) {
        // Nothing is sent unless both strings are non-empty.
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(filePath)) {
            messageSender.sendFile(action, null);
        }
    }

    public final void scheduleTopMessages(ArrayList<ChannelTopMessageBean.NotifyInfo> tops, long currentTimestamp) {
        // Each entry is posted to mHandler after stime minus now. A start already in the past is
        // moved to now, so the time shown (etime - stime) counts from now: now 1000, stime 400 and
        // etime 5000 give 4000. Handler treats the negative delay as zero.
        for (int i = 0; i < tops.size(); i++) {
            long delay = tops.get(i).getStime() - currentTimestamp;
            Message msg = new Message();
            msg.what = 10001;
            if (delay < 0) {
                // 如果delay小于0,则说明置顶在当前时间之前，这里直接置顶
                tops.get(i).setStime(currentTimestamp);
            }
            msg.obj = tops.get(i);
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    @Override
    public final void onOrderPlugin(String[] summary) {
        if (summary.length >= 6) {
            summaryTimeLayout.setVisibility(View.VISIBLE);
            updateSummary(1, summary[0], summary[1], summary[2]);
            updateSummary(2, summary[3], summary[4], summary[5]);
        } else {
            summaryTimeLayout.setVisibility(View.GONE);
            updateSummary(1, summary[0], summary[1], summary[2]);
        }

        summaryLayout.setVisibility(View.VISIBLE);
        summaryLayout.invalidate();

        // Heights are read now; if the banner has never been laid out, getHeight() is 0 and
        // neither slide moves it.
        final TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -summaryLayout.getHeight());
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(resource.getInteger(android.R.integer.config_mediumAnimTime));
        animation.setFillAfter(true);
        animation.setAnimationListener(new HideAnimationListener());

        final TranslateAnimation showAnimation = new TranslateAnimation(0, 0, -summaryLayout.getHeight(), 0);
        showAnimation.setInterpolator(new LinearInterpolator());
        showAnimation.setDuration(resource.getInteger(android.R.integer.config_mediumAnimTime));
        showAnimation.setFillEnabled(true);
        // The slide-in carries the slide-out animation into AnimationRestartListener; the
        // slide-out ends in HideAnimationListener.
        showAnimation.setAnimationListener(new AnimationRestartListener(this, animation));

        summaryLayout.startAnimation(showAnimation);

    }

    @Override
    public final void onTextMessage(String text) {
        // Text already in ChannelState.messageList is refused with a toast instead of being sent
        // again.
        if (ChannelState.messageList.contains(text)) {
            Toast.makeText(context, resource.getString(R.string.same_message_prompt), Toast.LENGTH_SHORT).show();
        } else {
            messageSender.sendTyped(text, null, 1);
        }
    }

    @Override
    public final void onLocationUpdate(String[] locationInfo) {
        messageSender.sendLocation(locationInfo[2], null, Double.parseDouble(locationInfo[0]),
                Double.parseDouble(locationInfo[1]));
    }
    
    @Override
    public final void onTagClicked(String tag) {
    	// Tags go out as type 5 messages, while typed text uses type 1.
    	messageSender.sendTyped(tag, null, 5);
    }

    @Override
    public final void onLinkClicked(String url) {
        // The clicked url is only reported through AppUtils.sendUt here.
        AppUtils.sendUt(session, url);
    }

    /**
     * Field initialisers run before onCreate, so this listener exists when it is attached to
     * head_icon.
     */
    private View.OnClickListener leftClickListener = new CopyClickListener(this);

    @Override
    protected final void initTitleBar() {
    	super.initTitleBar();
    	
        // Sets the title bar's left and right button handlers, in addition to the header view
        // listeners set in onCreate.
        titleBar.setOnLeftBtnClickListener(new ToggleClickListener(this));

        // 右部toggle按钮
        titleBar.setOnRightBtnClickListener(new TeamMemberClickListener(this));
    }

    /**
     * Attached to head_channel_members in onCreate.
     */
    private View.OnClickListener rightClickListener = new HideClickListener(this);

    @Override
    protected final boolean isKickSuppressed() {
        stopPlayback(false);
        return super.isKickSuppressed();
    }

    public final Resources getStageResourceRef() {
        return resource;
    }

    /**
     * Posting to the list defers the scroll until pending layout and data changes are done;
     * nothing happens until both the adapter and the list exist.
     */
    public final void scrollToBottom() {
        if (messageAdapter != null && messageList != null) {
            messageList.post(new ScrollToBottomRunnable(this));
        }
    }

    public final ChannelMessageWriter getMessageStore() {
        return messageStore;
    }

    public final View getMapView() {
        return mapView;
    }

    // 点击订单摘要：true 时立即收起
    final void togglePanel(boolean hide) {
        // clearAnimation drops any running slide and its fill-after offset, so the visibility set
        // next shows the banner in its real place.
        summaryLayout.clearAnimation();
        summaryLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (1 == requestCode) {
                messagePanel.resetInput();
                voiceRecorder.loadPhotoFile();
            } else if (2 == requestCode) {
                messagePanel.resetInput();
                voiceRecorder.loadFromUri(data.getData());
            } else if (3 == requestCode) {
                String bagId = data.getStringExtra("RANK");
                messageSender.sendTyped(bagId, null, 1);
                AppUtils.sendUt(session, "tdi");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        setContentView(R.layout.channel_activity_main);
        // Returning here leaves every view and helper null, which onDestroy detects through
        // messageList.
        if (sLoggedOut) {
            return;
        }
        messagePanel = (ChannelTalkMessagePanel) findViewById(R.id.text_panel);
        mapView = findViewById(R.id.locate_map);

        findViewById(R.id.head_icon).setOnClickListener(leftClickListener);
        findViewById(R.id.head_channel_members).setOnClickListener(rightClickListener);

        panelContainer = (FrameLayout) findViewById(R.id.content);
        // Starts in the panel state saved by onStop, or mode 2 when nothing has been stored.
        messagePanel.showPanel(this, PluginSettings.getInstance().getPrefs().getInt("channel_panel_mode", 2));
        messagePanel.setOnMessageListener(this);
        messageList = (PullUpListView) findViewById(R.id.messagelist);
        new ChatLoadTask(this).execute();

        summaryLayout = (LinearLayout) findViewById(R.id.channel_city_info);
        summaryLayout.setOnClickListener(new PanelToggleClickListener(this));
        distanceText = (TextView) summaryLayout.findViewById(R.id.city_summary_distance);
        distanceUnitText = (TextView) summaryLayout.findViewById(R.id.city_summary_distance_unit);
        summaryText = (TextView) summaryLayout.findViewById(R.id.city_summary_address);
        durationKmText = (TextView) summaryLayout.findViewById(R.id.city_summary_duration);
        durationUnitText = (TextView) summaryLayout.findViewById(R.id.city_summary_duration_unit);
        durationText = (TextView) summaryLayout.findViewById(R.id.city_summary_min_hour);
        summaryTimeLayout = (RelativeLayout) summaryLayout.findViewById(R.id.city_time_layout);

        String outputDirectory = StorageUtils.rootDir + File.separator + App.getApp().getChannelInfo().getCid();
        voiceHelper = new ChannelTalkVoiceActionHelper(context, outputDirectory, panelContainer, messagePanel);
        // 设置语音按钮回调函数
        voiceHelper.setSpeechRecordListener(this);
        messageStore = new ChannelMessageWriter(context, App.getApp().getUser());
        // Pending messages are marked sent when the screen opens, as they are again in
        // stopPlayback and onDestroy.
        messageStore.markPendingAsSent();
        taxiAudioPlayer = new SoundController(context);
        downloader = new MessageDownloader(context, messageStore);

        // Uses the same per-channel directory as the voice helper: rootDir joined with the channel
        // cid.
        String imageOutputDirectory = StorageUtils.rootDir + File.separator + App.getApp().getChannelInfo().getCid();
        voiceRecorder = new ImagePicker(context, imageOutputDirectory); // 设置输出文件夹
        voiceRecorder.setCallback(this);

        messageSender = new MessageSender(this, session);

        // 设置接收订单信息的监听器
        channelLoader = new SessionController(this);
        channelLoader.setListener(this);
        // The controller reports orders through onOrderPlugin, since this stage is its listener.
        channelLoader.connect();

        initTitleBar();
        if (isOwner()) {
            AppUtils.sendMakeSilence(session);
            channelLoader.playOrder();
        }

        final String userId = App.getApp().getUser().getUserId();
        final String uId = App.getApp().getUser().getUid();
        final String ccode = App.getApp().getAccount().getCcode();

        CountryCodeParams params = new CountryCodeParams(uId, userId, ccode);

        // Results come back on mHandler, the same handler that scheduleTopMessages posts to.
        driverService.loadTopMessage(params, mHandler);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selnoren.taxi.driver.action.ACTION_UPDATE_CHANNEL_INFO");
        // Only senders holding the given permission can reach this receiver; onDestroy unregisters
        // it.
        context.registerReceiver(channelReceiver, filter, "com.selnoren.taxi.driver.NOTIFY_CHANNEL_TALK_MESSAGE", null);
    }

    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver channelReceiver = new ChannelInfoReceiver(this);

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the early return in onCreate: the receiver was never registered there, and
        // unregistering it would throw IllegalArgumentException.
        if (messageList == null) {
            return;
        }
        // The adapter is detached from the list before it is closed, so the list no longer draws
        // from it.
        messageList.setAdapter(null);
        AppUtils.sendCloseBringFront(session);
        AppUtils.sendBreakSilence(session);
        if (messageAdapter != null) {
            messageAdapter.close();
        }
        if (taxiAudioPlayer != null) {
            taxiAudioPlayer.stopCurrent();
        }
        if (downloader != null) {
            downloader.shutdown();
        }
        if (channelLoader != null) {
            if (isOwner()) {
                channelLoader.stopOrder();
            }
            channelLoader.disconnect();
        }
        // Pending messages are flushed only while a user id is still present.
        if (App.getApp().getUser().getUid() != null) {
            messageStore.markPendingAsSent();
        }
        context.unregisterReceiver(channelReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Lets the picker keep its state when the stage is recreated.
        voiceRecorder.saveState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the panel state so the next onCreate can reopen the panel in the same mode.
        int state = messagePanel.getPanelState();
        PluginSettings.getInstance().setChannelPanelMode(state);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch closes the input. Returning false leaves the event to the view's normal
        // handling.
        messagePanel.resetInput();
        return false;
    }

    public final MessageDownloader getDownloader() {
        return downloader;
    }

    @Override
    public final void onPictureOption() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Items come from after_call_items and are handled by DialogClickListener; cancel just
        // closes the dialog.
        builder.setItems(resource.getStringArray(R.array.after_call_items), new DialogClickListener(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        AppUtils.sendUt(session, "tdg");

    }

    @Override
    public final void onLocationOption() {
        // Asks the session to send the current location, using "mylocation" as the text.
        AppUtils.sendLocation(session, "mylocation");
        AppUtils.sendUt(session, "tdj");
    }

    @Override
    public final void onRankOption() {
        // Request code 3 brings the chosen RANK back through onActivityResult.
        navigatorProxy.navToForResult(RankListStage.class, 3);
        context.overridePendingTransition(Anims.ANIM_TRANS_RIGHT_IN, Anims.ANIM_NONE);
        AppUtils.sendUt(session, "tdh");
    }

    @Override
    public final void onRedPacketOption() {
        // Opens the red packet page in ChannelWebStage with an empty title and closes the input.
        final String url = AppUtils.getRedPacketSendUrl(context);
        Bundle args = new Bundle();
        args.putString("title", "");
        args.putString("url", url);
        args.putString("KEY_TITLE_LIMITABLE", "true");
        navigatorProxy.navTo(ChannelWebStage.class, args);
        context.overridePendingTransition(Anims.ANIM_TRANS_RIGHT_IN, Anims.ANIM_NONE);
        messagePanel.resetInput();
        AppUtils.sendUt(session, "tdl");
    }

    @Override
    public final void onUpdate() {
        // Starts or stops voice recording through the helper.
        voiceHelper.toggleRecord();
    }

    @Override
    public final void onRefresh() {
        scrollToBottom();
    }

    @Override
    public final void onWait() {
        // Only reports the "tdf" event through AppUtils.sendUt.
        AppUtils.sendUt(session, "tdf");
    }

    @Override
    public final void onSpeechUnavailable() {
    }

}
