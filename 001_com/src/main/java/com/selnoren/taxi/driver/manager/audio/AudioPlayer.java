/*
 * Plays downloaded audio clips through one lazily created MediaPlayer. While the driver is
 * working, it also holds a busy counter from the multi-order play center for as long as a clip
 * plays. A missing file or empty URL releases the counter. A file that fails to play is deleted
 * and queued for download again. Completion, stop and retry all release the counter and send the
 * same update broadcast.
 */
package com.selnoren.taxi.driver.manager.audio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.business.ordertext.BusyCounter;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.util.FileNameUtil;
import com.selnoren.taxi.driver.utils.common.DriverWorkChecker;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.Logger;

import java.io.File;

/**
 * 音频播放器
 *
 */
public class AudioPlayer {
	
	private MediaPlayer player;
	private boolean busy = false;
	private static final String storageDir = DeviceUtils.RADIO_DIR;
	/**
	 * acquireOrder overwrites this on each successful start, and every release path hands this
	 * same reference back.
	 */
	private BusyCounter currentOrder = null;
	/**
	 * Holds the file name, not the full path, that isCurrent compares against; null means no clip
	 * is current.
	 */
	private String currentFile;
	
	private static AudioPlayer instance = null;
	
	private AudioPlayer() {
		
	}

	public static synchronized AudioPlayer getInstance(){
    	if(instance == null){
    		instance = new AudioPlayer();
    	}
    	return instance;
    }

	private void retryDownload(String url) {
		if (DriverWorkChecker.isDriverWorking()) {
			PlayCenterMultiOrder.getInstance().releaseCounter(currentOrder);
		}
		
		Logger.info("播放出错，重新下载");
		AudioDownloadQueue.getInstance().enqueue(url);
		broadcastUpdate();
	}

	private void releaseOrder() {
		// 释放订单
		if (DriverWorkChecker.isDriverWorking()) {
			PlayCenterMultiOrder.getInstance().releaseCounter(currentOrder);
		}
	}

	private void acquireOrder() {
		//开始播放，请求播报订单
		if (DriverWorkChecker.isDriverWorking()) {
			currentOrder = PlayCenterMultiOrder.getInstance().acquireBusyCounter();
		}
	}

	final void onPlaybackFinished() {
		//播放完成，归还播报订单
		if (DriverWorkChecker.isDriverWorking()) {
			PlayCenterMultiOrder.getInstance().releaseCounter(currentOrder);
		}
		
		broadcastUpdate();
	}
	
	/**
	 * 广播刷新信息
	 */
	private void broadcastUpdate() {
		// Sends the same action and AppCode extra that DownloadDoneListener sends after a
		// download.
		Intent intent = new Intent("broadcast_dynamicmessage_update");
		intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
		App.getInstance2().sendBroadcast(intent);
	}

	/**
	 * 播放对应文件
	 * @param url 音频地址
	 */
	public void play(String url){
		if (busy) {
			return;
		}
		
		// Cleared first, so isCurrent is false on every path that does not reach a successful
		// start.
		setCurrentFile(null);

		if (!TextUtils.isEmpty(url)) {
			String fileName = FileNameUtil.getFileName(url);
			Logger.error("startPlay==========" + fileName);
			
			// The path is built the same way as in FileDownloader, so a clip plays from exactly
			// the file the downloader wrote.
			String fileStorePath = storageDir + "/" + fileName;
			File storoeFile = new File(fileStorePath);
			
			//如果音频文件不存在，申请释放订单
			if (!storoeFile.exists()) {
				releaseOrder();
			} else {
				//如果播放器未创建，创建播放器，否则重置播放器
				if (player == null) {
					player = new MediaPlayer();
				} else {
					// Cutting off a clip that is still playing counts as finishing it, so its
					// counter is released and an update is sent before the player is reused.
					if (player.isPlaying()) {
						onPlaybackFinished();
					}
					player.reset();
				}
				
				try {
					player.setDataSource(fileStorePath);
					player.setOnCompletionListener(new PlaybackCompletionListener(this));
					player.prepare();
					player.start();
					// The counter is acquired only after start() returns, so a failed prepare or
					// start never takes one.
					this.acquireOrder();
					this.setCurrentFile(fileName);
				} catch (Exception e) {
					//播放出错删除音频文件，重新下载
					storoeFile.delete();
					retryDownload(url);
				}
			}
		} else {
			releaseOrder();
		}
	}
	
	/**
	 * 结束当前播放
	 * 
	 */
	public void stop() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
		setCurrentFile(null);

		// 释放订单
		if (DriverWorkChecker.isDriverWorking()) {
			PlayCenterMultiOrder.getInstance().releaseCounter(currentOrder);
		}
		
		broadcastUpdate();
	}
	
	public void setCurrentFile(String fileName){
		this.currentFile = fileName;
	}
	
	public boolean isPlaying(){
		if(player != null)
			return player.isPlaying();
		return false;
	}
	
	/**
	 * Compares derived file names, so two URLs that give the same file name count as the same
	 * clip.
	 */
	public boolean isCurrent(String url){
		boolean result = false;
		if(!TextUtils.isEmpty(currentFile) && !TextUtils.isEmpty(url)){
			String fileName = FileNameUtil.getFileName(url);
			if(!TextUtils.isEmpty(fileName) &&fileName.equals(currentFile)){
				result = true;
			}
		}
		return result;
	}
	
	public void reset(){
		stop();
	}
	
}
