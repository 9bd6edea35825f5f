/*
 * Shows app notices as a single system notification that opens NoticeCenterActivity when tapped.
 * showSysInfo and showTextNotice copy their input into a NoticeData and pass it to showNotice.
 * showNotice builds the notification and posts it under the fixed id 7888, so a new notice
 * replaces the one still showing, and cancelNotice removes it. A sound is added only when more
 * than one second has passed since the last sound, and the mute preference is read at that moment.
 */
package com.selnoren.taxi.driver.manager.noticecenter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.NoticeCenterActivity;
import com.selnoren.taxi.driver.domain.SysInfoData;

import java.io.Serializable;

public class NoticeCenterNotifyManager {
	public static NoticeCenterNotifyManager instance;
	
	private Context context;
	
	private long lastSoundTime;
	
	/**
	 * Creates the shared instance lazily on first call; the constructor stays public, so any extra
	 * instance keeps its own lastSoundTime.
	 */
	public static NoticeCenterNotifyManager getInstance(){
		if (instance == null){
			instance = new NoticeCenterNotifyManager();
		}
		return instance;
	}
	
	public NoticeCenterNotifyManager(){
		this.context = App.getInstance().getApplicationContext();
	}
	
	/**
	 * Reads isMute from the "default" preferences on each call. When not muted, it sets the
	 * bundled newmsg sound and stamps lastSoundTime. When muted, it clears the sound and leaves
	 * the stamp alone, so a muted call does not restart the cooldown.
	 */
	private void applySound(NotificationCompat.Builder builder){
		String soundUrl = null;
		boolean isMute = context.getSharedPreferences("default", Context.MODE_PRIVATE).getBoolean("isMute", false);
		if (!isMute) {
			//播放正确的声音
			soundUrl = "android.resource://" + context.getPackageName() + "/" + R.raw.newmsg;
		}
		if (!TextUtils.isEmpty(soundUrl)){
			builder.setSound(Uri.parse(soundUrl));
			lastSoundTime = SystemClock.elapsedRealtime();
		} else {
			builder.setSound(null);
		}
	}
	
	/**
	 * Example: a sound at elapsed time 10000 ms gives a difference of 500 for a notice at 10500
	 * ms, not over 1000, so that notice is posted without calling applySound.
	 */
	private boolean isSoundCooldownOver(){
		return (SystemClock.elapsedRealtime() - lastSoundTime) > 1000;
	}
	
	public void showSysInfo(SysInfoData data){
		NoticeData noticeData = new NoticeData();
		noticeData.summary = data.getSummary();
		noticeData.nid = data.getNid();
		noticeData.type = data.getType();
		noticeData.url = data.getUrl();
		noticeData.title = data.getTitle();
		showNotice(noticeData);
		
	}
	
	public void showNotice(NoticeData data){
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.app.Service.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Intent intent = new Intent(context, NoticeCenterActivity.class);
        // The request code is the current time cut to an int, so it changes between calls made at
        // different milliseconds.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                (int)System.currentTimeMillis(), intent, 0);
        builder.setContentIntent(pendingIntent);

        builder.setTicker(data.title);
        builder.setContentText(TextUtils.isEmpty(data.summary) ? "" : data.summary);
        builder.setContentTitle(data.title);
        builder.setSmallIcon(R.drawable.icon_notice);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
        builder.setContent(null);
        builder.setAutoCancel(true);
		
        if (isSoundCooldownOver())
		{
			applySound(builder);
		}
        notificationManager.notify(7888, builder.getNotification());
	}
	
	public void showTextNotice(String title, String summary){
		NoticeData data = new NoticeData();
		data.summary = summary;
		data.type = 8;
		data.title = title;
		showNotice(data);
	}
	
	public void cancelNotice(){
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.app.Service.NOTIFICATION_SERVICE);
		notificationManager.cancel(7888);
	}
	
	public static class NoticeData implements Serializable{
		public String title;
		public String summary;
		public int type;
		public String url;
		public int nid;
		public NoticeData(){
			
		}
	}
}
