/*
 * Adds removal handling to BasicStage. Only while the stage is started does it listen for plugin
 * preference changes. When the "kick" preference becomes set for a user with no cid, it shows a
 * system-level alert whose button runs LeaveGroupDialogListener. Subclasses can return true from
 * isKickSuppressed to skip the alert.
 */
package com.selnoren.groupchat.stages;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.WindowManager;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.common.PluginSettings;

public class ChannelBaseStage extends BasicStage implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Default hook: the alert is not suppressed.
     */
    protected boolean isKickSuppressed() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so kick changes made while the stage is stopped
        // are not seen.
        PluginSettings.getInstance().getPrefs()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        PluginSettings.getInstance().getPrefs().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key is matched case-insensitively, and only a change that leaves isKick() true
        // triggers the check.
        if ("kick".equalsIgnoreCase(key) && PluginSettings.getInstance().isKick()) {
            if (null == App.getApp().getUser())
                return;
            String cid = App.getApp().getUser().getCid();
            // TextUtils.isEmpty already covers both null and "".
            if (("").equals(cid) || TextUtils.isEmpty(cid)) {
                if (!isKickSuppressed()) {
                    final AlertDialog dialog = new AlertDialog.Builder(context)
                            .setTitle(resource.getString(R.string.group_chat_remove_prompt))
                            .setMessage(resource.getString(R.string.group_chat_unuse))
                            .setPositiveButton(resource.getString(R.string.group_chat_have_known_download),
                                    new LeaveGroupDialogListener(this)).create();
                    // TYPE_SYSTEM_ALERT lets the dialog sit above other windows; Android allows
                    // this only with the overlay permission.
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.show();
                }
            }
        }
    }


}
