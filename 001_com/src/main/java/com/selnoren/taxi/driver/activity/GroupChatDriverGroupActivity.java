/*
 * Entry screen that offers to create or join a channel. The hint under the create button comes
 * from two integer server settings: a status level and a count. When both are present, the level
 * is turned into a label through App and both values fill the create_channel_hint format string;
 * otherwise a default text is shown. The create button, join button and title-bar back button each
 * have their own listener.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.ServerConfigManager;
import com.selnoren.taxi.driver.utils.ServerConfig;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

/**
 * 司机车组新界面，显示<< 创建车组 > < 加入车组 > 两个功能选择页面。
 */
public class GroupChatDriverGroupActivity extends StatusOkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chat_drivergroup);

        initTitlebar();

        TextView createChannelHint = (TextView) findViewById(R.id.createChannelHint);

        ServerConfigManager configManager = (ServerConfigManager) ManagerRegistry.getInstance().get("config_manager");
        int level = configManager.getInt(ServerConfig.DRIVER_TEAM_CTML);
        int task = configManager.getInt(ServerConfig.DRIVER_TEAM_CTSL);
        // -1 marks a setting as missing, and either one missing selects the default hint. With
        // level 3 and count 5, both values are formatted into the hint.
        if (level != -1 && task != -1) {
            String statuLabel = App.getInstance2().getStatusLabel(level);
            createChannelHint.setText(String.format(getString(R.string.create_channel_hint), statuLabel, task));
        } else {
            createChannelHint.setText(R.string.group_chat_above_level_default);
        }

        findViewById(R.id.createChannel).setOnClickListener(new CreateChannelClickListener(this));
        findViewById(R.id.joinChannel).setOnClickListener(new JoinChannelClickListener(this));
    }

    @Override
    protected void initTitlebar() {
        super.initTitlebar();
        titlebar.setTitleStyle();
        titlebar.setOnLeftBtnClickListener(new CloseGroupChatClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes, logs "taa" and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnalyticsHelper.sendEvent("taa", null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
