/*
 * Posts auto-cancelling notifications for three kinds, one per kind, each showing a running count.
 * showNotification finds or creates the NotificationEntry for a kind and updates its count under
 * the map lock. It then builds the notification and posts it, using the kind cast to int as the
 * id. cancelNotification removes both the notification and the entry, so the count starts over. A
 * sound is added only when the mute preference is off, the kind is one of two values, and more
 * than a second has passed since the last sound.
 */
package com.selnoren.taxi.driver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.MainActivity;
import com.selnoren.taxi.driver.activity.OnlineServiceActivity;
import com.selnoren.taxi.driver.activity.RecordActivity;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.db.RecordsTable;

import java.util.HashMap;

public class NotificationHelper 
{
	private NotificationManager notificationManager;
	private Context context;
	/**
	 * Entries are keyed by kind and guarded by synchronizing on the map itself.
	 */
	private HashMap<Long, NotificationEntry> entries;
	
	final static long[] vibratePattern = new long[] { 0, 250, 250, 250 };
	/**
	 * elapsedRealtime of the last notification that got a sound; it starts at 0, so the first one
	 * passes the cooldown once the device has been up for over a second.
	 */
	private long lastSoundTime;
	
	public NotificationHelper(Context context)
	{
		this.context = context;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.entries = new HashMap<Long, NotificationEntry>();
	}
	
	/**
	 * Notification against specific intent,using different ID to represent the
	 * special notification
	 * 
	 * @param kind
	 *            notification kind
	 * @param count
	 *            notification count
	 */
	public void showNotification(long kind, int count)
	{
		NotificationEntry entry;
		
		// Lookup, insert and count update happen as one step per call; building and posting happen
		// outside the lock.
		synchronized (entries)
		{
			entry = entries.get(kind);
			
			if (entry == null)
			{
				entry = new NotificationEntry(kind);
				entries.put(kind, entry);
			}
			
			entry.updateCount(count);
		}
		
		// Notification
		Notification notify = entry.build();
		int id = entry.getNotificationId();
		
		notificationManager.notify(id, notify);
	}
	
	public void cancelNotification(long kind)
	{
		synchronized (entries)
		{
			NotificationEntry entry = entries.get(kind);
			
			if (entry != null)
			{
				notificationManager.cancel(entry.getNotificationId());
				entries.remove(kind);
			}
		}
	}
	
	private void applySound(long kind, NotificationCompat.Builder builder)
	{
		String soundUri = null;
		
		SharedPreferences preference = context.getSharedPreferences("default", Context.MODE_PRIVATE);
		if (!preference.getBoolean("isMute", false)) // 全局设置,开启提示音
		{
			// This kind gets no sound because soundUri stays null; kinds other than the three
			// listed stay silent as well.
			if (kind == 2131230874L)
			{
				// new orders play no sound here
			}
			else if (kind == 2131230758L
			        || kind == 2131230759L)
			{
				soundUri = "android.resource://" + context.getPackageName() + "/" + R.raw.new_msg;
			}
		}
		
		if (!TextUtils.isEmpty(soundUri))
		{
			builder.setSound(Uri.parse(soundUri));
			// The timestamp is set only when a sound is attached, so silent notifications do not
			// restart the cooldown.
			lastSoundTime = SystemClock.elapsedRealtime();
		}
		else
		{
			builder.setSound(null);
		}
	}
	
	private boolean isSoundCooldownOver()
	{
		// Example: a last sound at 5000 ms and now 5800 ms gives 800, which is not over 1000, so
		// build skips applySound.
		return SystemClock.elapsedRealtime() - lastSoundTime > 1000;
	}
	
	private Intent buildOrderIntent()
	{
		Intent intent = new Intent();
		intent.setClass(context.getApplicationContext(), OnlineServiceActivity.class);
		
		// Takes the first row with type 0; with no row or a null cursor, the intent has no data
		// URI.
		Cursor cursor = RecordsDao.queryRecords(context, null,
		        "type=0", null, null);
		
		Uri uri = null;
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				int id = cursor
				        .getInt(cursor.getColumnIndex("_id"));
				uri = ContentUris.withAppendedId(RecordsTable.CONTENT_URI, id);
			}
			
			cursor.close();
		}
		
		intent.setData(uri);
		
		return intent;
	}
	
	class NotificationEntry
	{
		private long kind;
		
		private int count;
		
		public NotificationEntry(long kind)
		{
			this.kind = kind;
		}
		
		public int getNotificationId()
		{
			// The narrowing cast keeps the low 32 bits of kind, so showNotification and
			// cancelNotification compute the same id for the same kind.
			return (int) kind;
		}
		
		public Intent createIntent(long kind)
		{
			Intent intent = null;
			
			if (this.kind == 2131230758L)
			{
				intent = buildOrderIntent();
			}
			else if (this.kind == 2131230759L)
			{
				intent = new Intent(context, RecordActivity.class);
			}
			else if (this.kind == 2131230874L)
			{
				intent = new Intent(context, MainActivity.class);
			}
			
			return intent;
		}
		
		public void updateCount(int count)
		{
			// 为0时增加一次
			if (count == 0)
			{
				// Example: calls with 0, 0, then 5 give counts 1, 2, then 5; a new entry starts at
				// 0.
				this.count++;
			}
			else
			// 此时，直接更新
			{
				this.count = count;
			}
		}
		
		public String buildText()
		{
			String text = null;
			
			if (kind == 2131230759L)
			{
				text = context.getString(R.string.sms_from_passenger, count);
			}
			else if (kind == 2131230758L)
			{
				text = context.getString(R.string.sms_from_assist, count);
			}
			else if (kind == 2131230874L)
			{
				text = context.getString(R.string.new_order, count);
			}
			
			return text;
		}
		
		public Notification build()
		{
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			
			Intent intent = createIntent(kind);
			// The time-based request code differs between builds made in different milliseconds,
			// so a later pending intent does not replace an earlier notification's.
			builder.setContentIntent(PendingIntent.getActivity(context,
			        (int) System.currentTimeMillis(), intent, 0));
			
			builder.setTicker(context.getString(R.string.app_name));
			builder.setContentText(buildText());
			builder.setContentTitle(context.getString(R.string.app_name));
			builder.setSmallIcon(R.drawable.icon_notice);
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),	R.drawable.icon));
			builder.setContent(null);
			// Auto-cancel removes the notification when tapped; the entry and its count remain
			// until cancelNotification.
			builder.setAutoCancel(true);
			
			if (isSoundCooldownOver())
			{
				applySound(kind, builder);
			}
			
			return builder.getNotification();
		}
	}
}
