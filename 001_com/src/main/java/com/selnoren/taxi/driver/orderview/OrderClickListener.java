/*
 * Handles clicks from inside an OrderView. Only command 112, the voice button, is acted on. It
 * asks the view's handler to start a download when the voice file is missing, or to toggle
 * playback when it exists.
 */
package com.selnoren.taxi.driver.orderview;

import android.view.View;

import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.util.DebugLog;

class OrderClickListener implements ClickCallback {

    final OrderView outer;
    OrderClickListener(OrderView outer) {
        this.outer = outer;
    }

    @Override
    public void onViewClick(View view, int cmd, Object tag) {
        switch (cmd){
            case 112:// 语音按钮点击
                // The forwarded tag is the OrderView itself, not the click's own tag.
                outer.outerClickListener.onViewClick(view,cmd,outer);
                if(!outer.orderInfo.isVoiceExits()){//未下载，请求下载
                    outer.handler.sendEmptyMessage(OrderView.CMD_VOICE_REQUEST);
                }else{
                    outer.handler.sendEmptyMessage(OrderView.MSG_PLAY_DELAYED);
                    DebugLog.logDebug("Ff");
                }
                break;
        }
    }
}
