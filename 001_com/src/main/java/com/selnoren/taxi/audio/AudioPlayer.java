/*
 * Plays a static list of audio URLs one after another through a single shared MediaPlayer. play
 * starts at index 0, and playFrom resets the player and prepares asynchronously. PreparedListener
 * starts the track and CompletionListener advances to the next index, so control passes among
 * these three classes through the static state here. stopRequested lets stop suppress a track
 * whose preparation is still pending, and listener receives start, completion and end-of-list
 * events.
 */
package com.selnoren.taxi.audio;

import android.media.MediaPlayer;

import com.selnoren.taxi.util.Logger;

import java.util.ArrayList;

public class AudioPlayer{

	private static MediaPlayer player;
	private static ArrayList<String> playlist;
	
	private static String currentTrack = null;
	private static int currentIndex = -1;
	
	static PlaybackListener listener;
	
	static boolean stopRequested = false;
	
	public static MediaPlayer getPlayer(){
		if(player==null){
			player = new MediaPlayer();
		}
		return player;
	}
	
	public static void setListener(PlaybackListener listener) {
		AudioPlayer.listener = listener;
	}
	
	public static void addToPlaylist(String url) {
		try {
			if(playlist==null) {
				playlist = new ArrayList<String>();
			}
			playlist.add(url);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getCurrentTrack(){
		if(playlist!=null) {
			return playlist.get(currentIndex);
		}else {
			return null;
		}
	}

	static void playFrom(final ArrayList<String> list, final int index) {
		try {
			if (index == list.size()) { //播放完成所有的语音
				if (listener != null) {
					listener.onPlaylistFinished();
				}
			} else {

				MediaPlayer player = getPlayer();
				if (player.isPlaying()) {
					player.stop();
				}

				currentIndex = index;
				player.reset();
				player.setDataSource(list.get(index));
				player.setOnPreparedListener(new PreparedListener(list, index));
				player.setOnCompletionListener(new CompletionListener(list, index));
				player.prepareAsync();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stop() {
		try {
			// Set before stopping, so a PreparedListener that fires later calls stop instead of
			// starting playback.
			stopRequested = true;
			if (player != null) {
				if (player.isPlaying()) {
					player.stop();
				}
			}
			currentTrack = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void play(){
		try{
			// Cleared so that the first prepared track is allowed to start.
			stopRequested = false;
			if(playlist != null && playlist.size() > 0){
				playFrom(playlist, 0);	
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void reset() {
		try{
			stopRequested = true;
			stop();
			// Dropping the list makes isPlaying false and play a no-op until tracks are added
			// again.
			playlist = null;
			currentTrack = null;
			stopRequested = false;
			currentIndex = -1;
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static boolean isPlaying(){
		Logger.debug(playlist == null ? "null" : "not null   " + (player == null ? "null" : "not null    " + player.isPlaying()));
		return (playlist != null) && (player != null) && (player.isPlaying());
	}
	
	public interface PlaybackListener {

		void onTrackCompleted(String url);

		void onTrackStarted(String url);
		
		void onPlaylistFinished();	
	}
}
