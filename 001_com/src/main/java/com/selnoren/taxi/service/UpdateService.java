/*
 * Downloads an APK from the url in its start intent and opens the package installer for it.
 * startDownload shows a foreground progress notification and starts DownloadTask on a new thread;
 * downloadFile streams the file and reports to DownloadCallback, which throttles notification
 * refreshes. Success posts InstallTask to the main-thread handler; failure posts FailureNotifier,
 * whose tap broadcast reaches UpdateReceiver, which calls startDownload again with the stored url.
 * The notification, its manager, cachePath and lastUpdateTime are shared between the main thread
 * and the download thread.
 */
package com.selnoren.taxi.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.selnoren.taxi.AppResources;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.util.Logger;
import com.selnoren.taxi.util.UpdateManager;
import com.lotuseed.android.Lotuseed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateService extends Service {
	Context context;
	NotificationManager notificationManager;
	Notification notification;
	private BroadcastReceiver receiver;
	
	/** 下载的路径 **/
	String url = "";
	/**
	 * Folder path ending in a slash for temp.apk; set by downloadFile from the storage state and
	 * read by DownloadTask.
	 */
	String cachePath;
	/** 自定义通知栏布局 **/
	private RemoteViews remoteViews;
	/** 用来刷新通知的进度，发送的通知id **/
	private static final int NOTIFY_ID = 1000;
	/** 通知进度刷新上一次时间 **/
	long lastUpdateTime;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Registers UpdateReceiver for the retry action sent by FailureNotifier's pending broadcast;
	 * onDestroy unregisters it.
	 */
	@Override
	public void onCreate() {
		Logger.info("UpdateService执行了");
		remoteViews = new RemoteViews(getPackageName(),
				AppResources.LayoutRes.down_notify);
		context = this.getApplicationContext();
		
		 receiver = new UpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selnoren.taxi.passenger.update");
		
		registerReceiver(receiver, filter);
		super.onCreate();
		Lotuseed.onCreate(this);
	}

	@Override
	public void onDestroy() {
		stopForeground(false);
		unregisterReceiver(receiver);
		super.onDestroy();
		Lotuseed.onDestroy(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Logger.info("UpdateService的  onStart  执行了");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		
		Logger.info("UpdateService的    onStartCommand  执行了");
		/* 获得下载接口的路径 */
		if (intent != null) {
			if (intent.getStringExtra("url") != null) {
				url = intent.getStringExtra("url");
			}
			/* 开始下载 */
			startDownload(url);
		}
		return START_NOT_STICKY;
	}

	/**
	 * Built with the service on the main thread, so posted runnables run there; handleMessage acts
	 * on no message, and only post is used.
	 */
	Handler handler = new UpdateHandler();

	class UpdateHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		};
	}
	
	/**
	 * Called from InstallTask on the main thread: shows the install text, fills the bar to 100 of
	 * 100, points the tap at the installer intent, reposts under the same id and opens the
	 * installer at once.
	 */
	private void showDownloadedNotification(final Intent intent){
		String description;
		if(getString(AppResources.StringRes.app_type).equals("1")){
			description = getString(AppResources.StringRes.notify_kuaidi_driver_install);
		}else{
			description = getString(AppResources.StringRes.notify_kuaidi_app_install);
		}
		notification.contentView.setTextViewText(AppResources.IdRes.tv_download, description);
		notification.contentView.setProgressBar(AppResources.IdRes.progBar_download, 100, 100, false);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		String title = context.getString(AppResources.StringRes.notify_kuaidi_app_downloaded);
		notification.setLatestEventInfo(context, title, description, contentIntent);
		notificationManager.notify(NOTIFY_ID, notification);
		context.startActivity(intent);
	}

	/**
	 * Used for the first start and for every retry; each call builds a new Notification and starts
	 * a new download thread.
	 */
	private void startDownload(String url) {
		
        Logger.info("UpdateService的    doUpdate  执行了");
		String description;
		if(getString(AppResources.StringRes.app_type).equals("1")){
			description = getString(AppResources.StringRes.notify_kuaidi_driver_downloading);
		}else{
			description = getString(AppResources.StringRes.notify_kuaidi_app_downloading);
		}
		notification = new Notification(AppResources.DrawableRes.icon, description,
				System.currentTimeMillis());
		Intent pendingnotifyIntent = new Intent();

		// The tap action depends on app_type: "0" and "1" get different actions, "1" also marks
		// that it came from the download notification, and any other value leaves the intent with
		// no action.
		if(getResources().getString(AppResources.StringRes.app_type).equals("0")){
			pendingnotifyIntent.setAction("com.selnoren.taxi.passenger.action.UPDATE_INTENT");
			
		}else if(getResources().getString(AppResources.StringRes.app_type).equals("1")){
			pendingnotifyIntent.setAction("com.selnoren.taxi.driver.activity.TokenValidActivity");
			pendingnotifyIntent.putExtra("fromDownLoadNotf", true);
		}
	
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				NOTIFY_ID, pendingnotifyIntent,
				2);
		notification.contentIntent = contentIntent;
		String btnStr;
		String appType = getString(AppResources.StringRes.app_type);
		if (TextUtils.isEmpty(appType) || !appType.equals("1")) {
			btnStr = getString(AppResources.StringRes.btn_downloading);
		} else {
			btnStr = getString(AppResources.StringRes.btn_driver_downloading);
		}
		remoteViews.setTextViewText(AppResources.IdRes.tv_download, btnStr);
		notification.contentView = remoteViews;

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Keeps the service in the foreground with the progress notification while the download
		// runs.
		startForeground(NOTIFY_ID, notification);
		notificationManager.notify(NOTIFY_ID, notification);
		
		// Set true for the download; FailureNotifier and InstallTask set it back to false.
		TaxiApp.getInstance().setLoggedIn(true);
	
        // Last, because the download thread's callbacks use notification and notificationManager,
        // which must already be set.
        downloadApk(url, new DownloadCallback(this));
	}

	/**
	 * Runs on the main thread after downloadFile fails: swaps the icon, shows a failure title with
	 * a try-again line, and sets a pending broadcast of the retry action so a tap makes
	 * UpdateReceiver download again.
	 */
	final class FailureNotifier implements Runnable {
		final DownloadCallback callback;
		FailureNotifier(DownloadCallback callback){
			this.callback=callback;
		}
		@Override
		public void run() {
			Intent refreshDownloadIntent = new Intent("com.selnoren.taxi.passenger.update");
			PendingIntent refreshDownloadPendingIntent = PendingIntent
					.getBroadcast(callback.service.context, 0, refreshDownloadIntent, 0);
			callback.service.notification.icon = AppResources.DrawableRes.drop_line; 
			String description;
			if(callback.service.getString(AppResources.StringRes.app_type).equals("1")){
				description = callback.service.getString(AppResources.StringRes.notify_kuaidi_driver_download_failure);
			}else{
				description = callback.service.getString(AppResources.StringRes.notify_kuaidi_app_download_failure);
			}
			callback.service.notification.setLatestEventInfo(
					callback.service.context,
                    description,
					callback.service.context.getString(AppResources.StringRes.notifu_kuaidi_app_download_again),
					refreshDownloadPendingIntent);
			TaxiApp.getInstance().setLoggedIn(false);

			callback.service.notificationManager.notify(NOTIFY_ID, callback.service.notification);
		}
	}

	/**
	 * Its methods are called on the download thread, so onComplete hands its work to the
	 * main-thread handler.
	 */
	final class DownloadCallback implements UpdateManager.UpdateListener {
		final UpdateService service;
      DownloadCallback(UpdateService service){
    	  this.service=service;
    	  
      }
	
		/**
		 * downloadFile calls this only from its catch block, so it always leads to the failure
		 * notification.
		 */
		@Override
		public void onComplete() {
			service.handler.post(new FailureNotifier(this));
		}

		@Override
		public void onProgress(long total, long currentLength) {
			// Refreshes when the download reaches total or at least 1000 ms have passed since the
			// last refresh; lastUpdateTime starts at 0, so the first report passes, and when the
			// length is unknown (-1) the first test holds on every chunk.
			if (currentLength >= total || (System.currentTimeMillis()-service.lastUpdateTime) >= 1000) {
				service.lastUpdateTime = System.currentTimeMillis();
				TaxiApp.getInstance().setLoggedIn(true);
				// Example: 500,000 of 2,000,000 bytes gives 0.25 times 100, so 25 on the 0 to 100
				// bar.
				int persent = (int) (((double) currentLength / (double) total) * 100);
				Logger.debug(total + "  " + currentLength + "  "	+ persent);
				// 修改下载进度
				service.notification.contentView.setProgressBar(AppResources.IdRes.progBar_download, 100,persent, false);
				service.notificationManager.notify(NOTIFY_ID, service.notification);
			}
		}
	}

	/**
	 * Runs on the main thread; opens the installer only while context is set, but clears the flag
	 * either way.
	 */
	final class InstallTask implements Runnable {
		final DownloadTask task;
		final File file;
		InstallTask(DownloadTask task,File file){
			this.task=task;
			this.file=file;
		}
		@Override
		public void run() {
			if(task.service.context!=null){
				task.service.installApk(file);
            }
			TaxiApp.getInstance().setLoggedIn(false);
        }
	}

	final class DownloadTask implements Runnable {
		final UpdateService service;
        final String url;
        final UpdateManager.UpdateListener callback;
		DownloadTask(UpdateService service,String url, UpdateManager.UpdateListener callback){
			this.service=service;
			this.url=url;
			this.callback=callback;
		}
		@Override
		public void run() {
			if (service.downloadFile(url, callback)) {
                Logger.debug("cachePath="+service.cachePath);
                File file = new File(service.cachePath + "temp.apk");
                if (file != null && file.exists() && service.context!=null) {
					// Without mounted external storage the file lies in the app's private files
					// directory, so mode 644 lets the installer, which runs as another app, read
					// it.
					if (!service.isSdCardMounted()) {
						changeFilePermission("644", file.getPath());
					}
					service.handler.post(new InstallTask(this,file));
				}
			}
		}
	}

	/**
	 * Handles the retry broadcast by restarting the download with the last stored url.
	 */
	final class UpdateReceiver extends BroadcastReceiver{
		
		final UpdateService service;
		
		UpdateReceiver(UpdateService service) {
			super();
			this.service=service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			service.startDownload(service.url);
		}

	}
	
	 /**
     * 安装apk
     */
    private void installApk(File file) {
        Intent intent = new Intent();
        // NEW_TASK is needed because the installer activity is started from a service context, not
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
       
        String type = "application/vnd.android.package-archive";
			intent.setDataAndType(Uri.fromFile(file), type);
		
        showDownloadedNotification(intent);
    }
    
    
	/**
	 * 在新线程中下载apk
	 */
	public void downloadApk(final String url,final UpdateManager.UpdateListener callback) {

		// Returns at once; the result arrives through callback and the posted tasks.
		new Thread(new DownloadTask(this, url, callback)).start();
	}

	final boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 修改文件权限
	 */
	private static void changeFilePermission(String mode, String filePath) {
		try {
			String comm = "chmod " + mode + " " + filePath;
			@SuppressWarnings("unused")
			Process pro = Runtime.getRuntime().exec(comm);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载apk的方法
	 */
	private boolean downloadFile(String url, UpdateManager.UpdateListener callback) {
		// Stays false on any exception, so DownloadTask skips installing; set true only after the
		// loop ends and both streams close.
		boolean result = false;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL u = new URL(url);
			URLConnection conn = u.openConnection();

			long total = conn.getContentLength();
			is = conn.getInputStream();

			if (is != null) {
				Logger.debug("stream is not null");
			}
			if (isSdCardMounted()) {
				cachePath = Environment.getExternalStorageDirectory() + "/kuaidi/";
			} else {
				cachePath = this.context.getFilesDir() + "/";
			}

			Logger.debug("cachePath="+cachePath);
			File destFile = new File(cachePath + "temp.apk");
			if (destFile.exists()) {
				destFile.delete();
			}
			destFile.getParentFile().mkdirs();
			destFile.createNewFile();
			fos = new FileOutputStream(destFile);

			if (fos != null) {
				Logger.debug("fos is not null");
			}
			long currentLength = 0;

			// Copies 10240-byte chunks until read returns -1 at end of stream, reporting progress
			// before each write.
			byte[] buf = new byte[10240];
			int count;
			while ((count = is.read(buf)) > 0) {
				currentLength += count;
				callback.onProgress(total, currentLength);
				// 目的用于中间取消的时候，退出下载
				if(context==null){
					break;
				}
				fos.write(buf, 0, count);
			}

			// Final report; when the full length arrived currentLength equals total, so the
			// throttle lets it through and the bar reaches 100.
			callback.onProgress(total, currentLength);
			is.close();
			fos.close();
			Logger.debug("-------finish----");
			result = true;
		} catch (Exception e) {
			Logger.error(e.toString());
			e.printStackTrace();
			
			callback.onComplete();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}
}
