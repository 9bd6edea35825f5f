package com.selnoren.drivertaxi.media;

import android.media.MediaPlayer;

import com.selnoren.groupchat.common.AppLog;

import java.util.ArrayList;

/**
 * Process-wide player for a single playlist. Entries play one after another through the prepared
 * and completion listeners. Passing the last entry calls the listener's stopAll.
 */
public final class SoundPlayer {

    private static MediaPlayer player;
    private static ArrayList<String> playlist;
    /**
     * -1 until playAt selects an entry; release sets it back.
     */
    private static int currentIndex = -1;
    /**
     * Read by PlaylistPreparedListener, so a prepare that finishes after stop() does not start
     * playback.
     */
    static boolean stopped = false;
    static SoundController listener;

    public static String getCurrentPath(){
        return playlist!=null ? playlist.get(currentIndex): null;
    }

    public static void setListener(SoundController l){
        listener = l;
    }

    public static void addToPlaylist(String path){
        try {
            if(playlist==null)
                playlist = new ArrayList<String>();
            playlist.add(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void stop(){
        try {
            stopped = true;
            if(player!=null && player.isPlaying())
                player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An index equal to the list size means every entry has played.
     */
    static void playAt(ArrayList<String> playlist, int index) {
        try {
            if(index==playlist.size()){
                if(listener!=null){
                    listener.stopAll();
                }
                return;
            }
            if(player==null)
                player = new MediaPlayer();
            MediaPlayer tmpPlayer = player;
            if(tmpPlayer.isPlaying()){
                tmpPlayer.stop();
            }
            currentIndex = index;
            // The player is reused across entries, so it must be reset before a new data source is
            // set.
            tmpPlayer.reset();

            tmpPlayer.setDataSource(playlist.get(index));
            // The listeners keep this list and index, so completion advances through the list that
            // started playing even after release clears the field.
            tmpPlayer.setOnPreparedListener(new PlaylistPreparedListener(playlist,index));
            tmpPlayer.setOnCompletionListener(new PlaylistCompletionListener(playlist,index));

            tmpPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start() {
        try {
            stopped = false;
            if(playlist!=null && playlist.size()>0){
                playAt(playlist, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The MediaPlayer itself is kept and reused by the next playAt.
     */
    public static void release(){
        try {
            stopped = true;
            stop();
            playlist = null;
            stopped = false;
            currentIndex = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPlaying(){
        boolean ret = (playlist != null && player!=null && player.isPlaying());
        AppLog.info(playlist==null?"null":"not null   "+player==null?"null":"not null    "+player.isPlaying());
        return ret;
    }
}
