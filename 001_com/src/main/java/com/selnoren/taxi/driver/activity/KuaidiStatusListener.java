package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.KuaidiBroadcastManager;
import com.selnoren.taxi.util.ToastUtil;

/**
 * 小助手：电台播放状态驱动播放动画
 */
class KuaidiStatusListener implements KuaidiBroadcastManager.PlaybackListener {

    final AssistActivity activity;

    KuaidiStatusListener(AssistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayStart() {
        activity.startPlayAnim();
    }

    @Override
    public void onMissingAudio() {
        activity.stopPlayAnim();
        ToastUtil.showToast(activity, R.string.assistactivity_no_kuaidi_fm);
    }

    @Override
    public void onPlayStop() {
        activity.stopPlayAnim();
    }

    @Override
    public void onPlayError() {
        activity.stopPlayAnim();
    }
}
