/*
 * Drives the level-up banner and the good/share button on a BaseFragment. initViews binds the
 * views, decides through a stored level whether a level-up is new, and loads the driver's level
 * data. When a cid exists, it also creates a message store and a chat sender. The share click
 * listeners read this shared state at click time to store and send a share message.
 * onMessageTransferFinished then marks the stored row once the sender reports result code 0.
 */
package com.selnoren.taxi.driver.fragment.main;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.db.ChannelMessageWriter;
import com.selnoren.taxi.driver.db.ChannelTalkMessages;
import com.selnoren.taxi.driver.service.ChatMessageSender;
import com.selnoren.taxi.driver.view.slidingmenu.activity.BaseFragment;

public class LevelUpManager implements ChatMessageSender.MessageTransferListener {
    BaseFragment fragment;
    /**
     * When cid is empty, channelMessageStore and chatMessageTransfer stay null and the share click
     * listeners skip the send.
     */
    String cid;
    private String did;
    ChannelMessageWriter channelMessageStore;
    ChatMessageSender chatMessageTransfer;
    private LinearLayout levelUpGivingView;
    LinearLayout levelUpView;
    LinearLayout goodView;
    private TextView levelText;
    /**
     * Level names from resources, indexed by mainLevelInt; the share text joins the name at that
     * index with subLevel.
     */
    String[] mainLevel;
    int mainLevelInt;
    int subLevel;

    public LevelUpManager(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The fragment's views must already exist, because findView is used at once and the views are
     * touched right away.
     */
    public void initViews() {
        this.levelUpGivingView = (LinearLayout) this.fragment.findView(R.id.ll_level_image);
        this.goodView = (LinearLayout) this.fragment.findView(R.id.ll_good);
        this.levelUpView = (LinearLayout) this.fragment.findView(R.id.ll_level_up);
        this.levelText = (TextView) this.fragment.findView(R.id.tv_sub_level);
        // GoodShareClickListener is the default; updateLevelUpView replaces it with
        // LevelUpShareClickListener when a level-up is shown.
        this.goodView.setOnClickListener(new GoodShareClickListener(this));
        updateLevelUpView();
        // These fields are filled after updateLevelUpView, which is fine because only later clicks
        // read them.
        this.mainLevel = this.fragment.getResources().getStringArray(R.array.main_level);
        DriverUser driver = App.getInstance2().getUserInfo().getDriverInfo();
        this.cid = App.getInstance2().getUserInfo().getDriverInfo().getCid();
        this.did = App.getInstance2().getUserInfo().getDid();
        this.mainLevelInt = driver.getMainlevel();
        this.subLevel = driver.getSublevel();
        if (!TextUtils.isEmpty(this.cid)) {
            this.channelMessageStore = new ChannelMessageWriter(App.getInstance2(), this.cid, this.did);
            this.chatMessageTransfer = new ChatMessageSender(this.cid);
            this.chatMessageTransfer.setListener(this);
        }
    }

    /**
     * The stored value is compared with mainLevel * 100 + sublevel; for example, main level 1 and
     * sub level 5 give 105, so a stored 104 means a level-up and a stored 105 does not.
     */
    private boolean isLevelUpNeeded(int mainLevel, int sublevel) {
        boolean levelUp = false;
        UserInfo userInfo = App.getInstance2().getUserInfo();
        if (userInfo != null) {
            int level = AppPreferences.getInstance().getDriverLevel(userInfo.getDid());
            // -1 means nothing is stored for this driver yet, so the current level is saved and no
            // banner is shown on the first check.
            if (level == -1) {
                AppPreferences.getInstance().saveDriverLevel(userInfo.getDid(), mainLevel, sublevel);
            } else if (level < (mainLevel * 100) + sublevel) {
                levelUp = true;
            }
        }
        return levelUp;
    }

    /**
     * When no level-up is due, the banner is hidden. Otherwise it is shown.
     */
    private void updateLevelUpView() {
        UserInfo userInfo = App.getInstance2().getUserInfo();
        if (userInfo == null || userInfo.getDriverInfo() == null || !isLevelUpNeeded(userInfo.getDriverInfo().getMainlevel(), userInfo.getDriverInfo().getSublevel())) {
            this.levelUpView.setVisibility(View.GONE);
            return;
        }
        this.levelText.setText("Lv " + userInfo.getDriverInfo().getSublevel());
        this.levelUpView.setVisibility(View.VISIBLE);
        // The drawable is picked by main level from three entries, so the main level must be 0, 1
        // or 2 here.
        this.levelUpGivingView.setBackgroundResource(new int[]{R.drawable.upgrade_grade01, R.drawable.upgrade_grade02, R.drawable.upgrade_grade03}[userInfo.getDriverInfo().getMainlevel()]);
        // An empty listener makes the banner clickable, so taps on it are consumed there.
        this.levelUpView.setOnClickListener(new LevelUpNoOpClickListener(this));
        this.goodView.setOnClickListener(new LevelUpShareClickListener(this));
        // The level shown is saved, so the next check finds it equal and the banner appears only
        // once for each increase.
        AppPreferences.getInstance().saveDriverLevel(userInfo.getDid(), userInfo.getDriverInfo().getMainlevel(), userInfo.getDriverInfo().getSublevel());
    }

    @Override
    public void onMessageTransferFinished(int resultCode, Uri messageUri) {
        // Only result code 0 updates the row found by the message Uri, setting message_state to 1;
        // any other code leaves the row as it is.
        if (resultCode == 0) {
            ContentValues values = new ContentValues();
            values.put("message_state", Integer.valueOf(1));
            ChannelTalkMessages.updateMessageByUri(this.fragment.getHostActivity(), messageUri, values);
        }
    }
}
