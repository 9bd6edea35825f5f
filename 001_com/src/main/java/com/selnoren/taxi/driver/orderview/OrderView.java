/*
 * Binds one order to its row views and manages that order's voice clip. bindOrder stores the
 * order, creates the AudioDownloader for the first sound order and prepares the VoicePlayer, then
 * refreshViews fills the text views. Voice-button clicks go through OrderClickListener to
 * OrderHandler on the main looper. A finished download starts FileCleanTask on a new thread, which
 * copies the file and posts MSG_FILE_CLEANED; the handler then schedules a toggle.
 * VoiceStateListener reflects player states on the button. release stops the player and downloader
 * and clears active.
 */
package com.selnoren.taxi.driver.orderview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.actions.VoicePlayer;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderWrapper;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.events.ViewClickListener;
import com.selnoren.taxi.driver.service.imps.AudioDownloader;
import com.selnoren.taxi.driver.util.CommonUtil;
import com.selnoren.taxi.util.DeviceUtils;

import java.io.File;

public class OrderView {

	/**
	 * OrderHandler and OrderClickListener use these what-codes: 10001 copied, 10002 failed,
	 * 10003 toggle, 10004 stop.
	 */
	static final int MSG_FILE_CLEANED = 10001;// 音频文件复制完成
	static final int MSG_LOAD_FAILED = MSG_FILE_CLEANED + 1;// 音频文件加载失败
	static final int MSG_PLAY_DELAYED = MSG_LOAD_FAILED + 1;// 切换语音播放
	static final int MSG_STOP_PLAY = MSG_PLAY_DELAYED + 1;// 停止播放
	/**
	 * Sent by OrderClickListener.
	 */
	static final int CMD_VOICE_REQUEST = 11;// 请求下载语音
    protected OrderInfo orderInfo = null;
	
	/** 起点地址 */
	private TextView fromView = null;
	/** 终点地址 */
	private TextView toView = null;
	/** 终点所在的区域 */
	private TextView areaView = null;
	/** 语音播放Button */
	VoicePlayerView voiceButton = null;
	
    ClickCallback outerClickListener = new EmptyClickListener(this);
    private ClickCallback orderClickListener = new OrderClickListener(this);
    private VoicePlayer.OnStateChangeListener voiceStateListener = new VoiceStateListener(this);
    /**
     * The main looper makes handleMessage run on the UI thread, even for messages posted from
     * FileCleanTask's worker thread.
     */
    Handler handler = new OrderHandler(this,Looper.getMainLooper());
	/** 语音下载器 */
	AudioDownloader audioDownloader = null;
	/** 语音播放器 */
	VoicePlayer voicePlayer = new VoicePlayer();
	/**数据是否存活,外层Listview避免错位显示数据*/
	private volatile boolean active = true;
	public OrderView(OrderInfo info, ViewGroup parent) {

		fromView = (TextView) parent.findViewById(R.id.from);
        voiceButton = new VoicePlayerView((ViewGroup) parent.findViewById(R.id.voicecn));
        toView = (TextView) parent.findViewById(R.id.to);
        areaView = (TextView) parent.findViewById(R.id.orderArea);
        bindOrder(info);
	}

    /**
	 * 停止播放
	 */
	public void stopVoice() {
		// Requires a bound order; only sound orders post a stop, and it goes through the handler
		// so any queued toggle is cancelled too.
		if (orderInfo.isSnd()) {
			handler.sendEmptyMessage(MSG_STOP_PLAY);
		}
	}
	
	/**
	 * 绑定订单信息
	 * @param orderInfo
	 */
	public void bindOrder(OrderInfo orderInfo) {

        this.orderInfo = orderInfo;
        if(this.orderInfo.isSnd()){
            // One downloader per OrderView, reused when a later order is bound.
            if(audioDownloader == null){
                audioDownloader = new AudioDownloader(new OrderDispatchHandler());
            }
            voicePlayer.prepare(this.orderInfo,voiceStateListener);
        }
		refreshViews();
	}
	
	public void refreshViews() {
		
		fromView.setText(orderInfo.getFrom());
		boolean playAble = !TextUtils.isEmpty(orderInfo.getSndurl());
		if (playAble) {
			// Command 112 with the order as tag is the case OrderClickListener acts on.
			ViewClickListener listener = new ViewClickListener(112, orderClickListener, orderInfo);
			voiceButton.setClickListener(listener);
			voiceButton.show();
			
			toView.setVisibility(View.GONE);
		} else {
			voiceButton.hide();
			toView.setVisibility(View.VISIBLE);
			toView.setText(orderInfo.getTo());
            voiceButton.setClickListener(null);
		}
		if (TextUtils.isEmpty(orderInfo.getToarea())) {
			areaView.setVisibility(View.GONE);
		} else {
			areaView.setVisibility(View.VISIBLE);
			areaView.setText(orderInfo.getToarea());
		}
	}
	
	/**
	 * 暂停播放语音
	 */
	public void pauseVoice() {
		
		// Stops the player directly, unlike stopVoice, so a toggle already scheduled on the
		// handler stays queued.
		voicePlayer.stop();
	}
	
	
	public void release() {
		voicePlayer.release();
		// active is volatile, so FileCleanTask on its worker thread sees this write.
		active = false;
        if(audioDownloader != null)
        audioDownloader.stop();
	}
	
	/**
	 * 语音文件下载后回调，更新播放Button状态
	 */
	private class OrderDispatchHandler implements AudioDownloader.DownloadListener{
		
		@Override
		public void onAudioReady(OrderWrapper wrapper) {
			// The copy runs on a new thread rather than on the thread that called onAudioReady.
			FileCleanTask task = new FileCleanTask(wrapper.getOrderInfo().getOid());
			new Thread(task).start();
		}
		
		
	}
	
	/**
	 * 将音频文件从已下载目录复制到可显示目录上，并通知UI进行更新
	 */
	private class FileCleanTask implements Runnable {

		/** The oid of the order whose download finished, not of the order bound when the task runs. */
		private final String oid;

		FileCleanTask(String oid) {
			this.oid = oid;
		}

		@Override
		public void run() {
			// After release nothing is copied and no message is posted, so the handler's
			// pendingOrder stays set.
			if(active){//还未被销毁
				String souPath = CommonUtil.getAmrPath(DeviceUtils.SOUND_TEMP_DIR, oid);
				String desPath = CommonUtil.getAmrPath(DeviceUtils.VOICE_DIR, oid);
				File sourceFile = new File(souPath);
				File desFile = new File(desPath);
				// MSG_FILE_CLEANED is posted even when the source file is missing, so the handler
				// still clears pendingOrder and schedules a toggle.
				if (sourceFile.exists()) {

					DeviceUtils.copyFile(sourceFile.getPath(), desFile.getPath(), true, false);

				}
				handler.sendEmptyMessage(MSG_FILE_CLEANED);
			}
		}

	}
}
