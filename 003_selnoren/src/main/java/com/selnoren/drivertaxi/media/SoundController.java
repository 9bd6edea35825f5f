package com.selnoren.drivertaxi.media;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.text.TextUtils;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.common.StorageUtils;
import com.selnoren.groupchat.controller.SessionListener;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Registers itself as SoundPlayer's only listener, so a newer instance replaces the older one.
 * Playback start is forwarded as onConnected and each stopped sound as onDisconnected.
 */
public class SoundController {
    private Context context;
    private SessionListener callback;
    private HashMap<String, SoftReference<AnimationDrawable>> drawableCache;

    public SoundController(Context context){
        this.context = context;
        drawableCache = new HashMap<String, SoftReference<AnimationDrawable>>();
        SoundPlayer.setListener(this);
    }

    /**
     * Runs when the playlist is exhausted. It also puts the audio mode back to normal.
     */
    public void stopAll(){
        for(String path: drawableCache.keySet()){
            AnimationDrawable anim = drawableCache.get(path).get();
            if (anim != null) anim.stop();
        }
        drawableCache.clear();
        SoundPlayer.release();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Requesting the path that is already playing stops it and returns. A different path stops the
     * old one and plays the new. A missing file does nothing.
     */
    public void playSound(Context context, String local, AnimationDrawable anim) {
        // 首先检查是否存在SD卡
        if (StorageUtils.isExternalStorageMounted()) {
            boolean exist = false;
            exist = new File(local).exists();
            if (exist) {
                String old = SoundPlayer.getCurrentPath();
                if(!TextUtils.isEmpty(old) && SoundPlayer.isPlaying()){
                    stopSound(old);
                    SoundPlayer.release();
                    if(old.equals(local))
                        return;
                }
                SoundPlayer.release();
                // The stored reference holds null; stopSound checks the referent before stopping
                // it.
                SoftReference<AnimationDrawable> drawRef = new SoftReference<AnimationDrawable>(null);
                drawableCache.put(local,drawRef);

                SoundPlayer.addToPlaylist(local);
                SoundPlayer.start();
            }
        } else {
            AppUtils.showToast(context, R.string.nosd_tip);
        }
    }

    public void setCallback(SessionListener callback){
        this.callback = callback;
    }

    /**
     * onDisconnected fires even when the path was not tracked.
     */
    public void stopSound(String local){
        if(drawableCache.containsKey(local)){
            if(drawableCache.get(local) != null && drawableCache.get(local).get() != null)
                drawableCache.get(local).get().stop();
            drawableCache.remove(local);
        }
        if(callback!=null){
            callback.onDisconnected();
        }
    }

    public void notifyFinished() {
        if(callback!=null){
            callback.onConnected();
        }
    }

    public void stopCurrent() {
        String current = SoundPlayer.getCurrentPath();
        if(!TextUtils.isEmpty(current)){
            stopSound(current);
        }
        SoundPlayer.release();
    }
}
