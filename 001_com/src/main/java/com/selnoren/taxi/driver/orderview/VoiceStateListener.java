/*
 * Maps VoicePlayer state changes onto the OrderView's voice button: state 1 shows it playing, and
 * any other state shows it idle.
 */
package com.selnoren.taxi.driver.orderview;

import com.selnoren.taxi.driver.actions.VoicePlayer;

class VoiceStateListener implements VoicePlayer.OnStateChangeListener {

    final OrderView outer;
    VoiceStateListener(OrderView outer) {
        this.outer = outer;
    }

    @Override
    public void onStateChanged(int state) {
        if(1 == state){// 正在播放
            outer.voiceButton.setPlaying();
        }else{
            outer.voiceButton.setIdle();
        }
    }
}
