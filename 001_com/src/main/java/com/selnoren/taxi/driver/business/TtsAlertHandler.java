/*
 * Main-looper handler that shows a system-level alert with a spoken message. sendPlayTts may be
 * called from any thread. Its message first pauses the multi-order player, and the pause callback
 * shows the dialog, which then speaks the text if the TTS manager is ready. sendShowDialog skips
 * the pause.
 */
package com.selnoren.taxi.driver.business;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.tts.TtsManager;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;

/**
 * 通过 Tts播报的时候，发送播报消息到主线程，通过此handler统一处理
 * Tts播报后有一些ui处理，如屏幕弹框提示清除Tts，只有放在主线程处理，才可移除到这里处理
 */
public class TtsAlertHandler extends Handler {

    /**
     * The message codes only need to be distinct within this handler.
     */
    private final int MSG_PLAY_TTS=10001;
    private final int MSG_SHOW_DIALOG=10002;
    public TtsAlertHandler(){
        super(Looper.getMainLooper());
    }

    private TtsManager ttsManager;
    {
        ttsManager  = (TtsManager) ManagerRegistry.getInstance().get("TTSManager");
    }

    /**
     * Dialog button: stop any speech still running, then log out of the app.
     */
    private class ClearTtsClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(ttsManager.isSpeaking()){
                ttsManager.stopSpeaking();
            }
            TaxiApp.getInstance().logout(null);
        }
    }

    /**
     * 显示tts播报的内容
     */
    private void showDialog(String message){
        // There is no activity here, only the application context, so the window type set below is
        // what lets the dialog show. Because it can't be cancelled, the button is the only way to
        // close it.
        AlertDialog dialog = new AlertDialog.Builder(TaxiApp.getInstance()
                .getApplicationContext()).setTitle(
                R.string.title_external_storage_unmounted)
                .setMessage(message).setPositiveButton(
                        R.string.dialog_post_btn_SIM_absence, new ClearTtsClickListener()).create();
        // 2003表示dialog类型为全局Dialog
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCancelable(false);
        dialog.show();
        if(ttsManager.isReady()){
            ttsManager.speak(message);
        }
    }

    /**
     * 外部调用tts播音，此处将tts work到主线程消息队列
     * @param message 需要播音的文案
     */
    public void sendPlayTts(String message){
        // obtainMessage targets this handler, so the work always runs on the main thread. message
        // must not be null, since handleMessage calls toString on it.
        Message msg = obtainMessage(MSG_PLAY_TTS);
        msg.obj = message;
        msg.sendToTarget();
    }

    /**
     * 播音后ui操作只能在主线程中操作，展示dialog，通知handler
     */
    public void sendShowDialog(String message){
        Message msg = obtainMessage(MSG_SHOW_DIALOG);
        msg.obj = message;
        msg.sendToTarget();
    }

    /**
     * tts播报后需要在主线程展示dialog
     */
    private class TtsPlayCallback implements PlayCenterMultiOrder.MessageListener2 {

        private String message = null;

        public TtsPlayCallback(String message){
            this.message = message;
        }

        @Override
        public void onMessage(Message msg) {
            showDialog(message);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Unknown message codes are ignored.
        switch (msg.what){
            case MSG_PLAY_TTS:
                // The dialog, and the speech with it, waits until the player has paused and
                // invoked the callback.
                PlayCenterMultiOrder.getInstance().pauseWithCallback(new TtsPlayCallback(msg.obj.toString()));
                break;
            case MSG_SHOW_DIALOG:
                showDialog(msg.obj.toString());
                break;
        }
    }
}
