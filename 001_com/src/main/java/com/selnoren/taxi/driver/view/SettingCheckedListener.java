/*
 * Routes toggle changes from QuickSettingView by button id. The TTS playback and night mode
 * toggles each show a toast with the new state, then pass the button and state to the matching
 * listener callback if a listener is set. Other ids are ignored.
 */
package com.selnoren.taxi.driver.view;

import android.widget.CompoundButton;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.ToastUtil;

class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final QuickSettingView settingView;

    SettingCheckedListener(QuickSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.tg_ttsplay:
                // The toast appears even when no listener is set.
                ToastUtil.showNoopToast(this.settingView.context, "tts： " + isChecked);
                if (this.settingView.listener != null) {
                    this.settingView.listener.onTtsPlayChecked(buttonView, isChecked);
                }
                break;
            case R.id.tg_nightmode:
                ToastUtil.showNoopToast(this.settingView.context, "nightmode： " + isChecked);
                if (this.settingView.listener != null) {
                    this.settingView.listener.onNightModeChecked(buttonView, isChecked);
                }
                break;
        }
    }
}
