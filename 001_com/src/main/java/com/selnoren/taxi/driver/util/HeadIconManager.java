/*
 * Keeps the driver's avatar as a PNG in a headicon folder under DeviceUtils.IMAGE_DIR and
 * downloads it when missing. getHeadIconPath derives the file name from the avatar URL, returns
 * the local file if present and otherwise starts a download, whose result reaches the single
 * HeadIconListener as 0 or -1. HeadIconObserver instances are kept in a list and are told of a
 * change only when notifyCallbacks is called. getHeadIconBitmap turns the path into a round
 * bitmap, falling back to a bundled picture.
 */
package com.selnoren.taxi.driver.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.selnoren.taxi.download.DownloadManager;
import com.selnoren.taxi.download.DownloadRequest;
import com.selnoren.taxi.download.Downloader.DownloadCallback;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.BitmapUtils;
import com.selnoren.taxi.util.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HeadIconManager implements DownloadCallback {

	/**
	 * Only one listener is held, and setListener replaces the previous one.
	 */
	private HeadIconListener listener ;
	private List<HeadIconObserver> callbacks = new ArrayList<HeadIconManager.HeadIconObserver>();
	
	public HeadIconManager() {
		// The folder is created here; with no SD card nothing is created and the result is
		// ignored.
		ensureHeadIconDir();
	}

	private boolean ensureHeadIconDir() {
		if (DeviceUtils.isSdCardMounted()) {
			File dir = new File(getHeadIconDir());
			if (!dir.exists()) {
				// mkdir creates only the last folder, so IMAGE_DIR itself must already exist.
				return dir.mkdir();
			}
			return true;
		}
		return false;
	}

	private String getHeadIconDir() {
		return DeviceUtils.IMAGE_DIR + File.separatorChar + "headicon";
	}

	/**
	 * Returns null with no SD card, no user, no avatar URL, or no stored file; in the last case
	 * each call starts another download until the file is present.
	 */
	public String getHeadIconPath() {
		if (DeviceUtils.isSdCardMounted()) {

			// get file name
			String fileName = null;
			String dowloadUrl = null;
			UserInfo userInfo = App.getInstance2().getUserInfo();
			if (userInfo != null && userInfo.getDriverInfo() != null) {
				dowloadUrl = userInfo.getDriverInfo().getAvatar();
				if (!TextUtils.isEmpty(dowloadUrl)) {
					fileName = DeviceUtils.getFileNameWithoutExtension(dowloadUrl);
				}
			}

			if (!TextUtils.isEmpty(fileName)) {
				File dir = new File(getHeadIconDir());
				if (dir != null && !TextUtils.isEmpty(fileName)) {
					File[] files = dir.listFiles();

					if (files != null) {
						for (File file : files) {
							// downloadHeadIcon always saves as fileName plus ".png", whatever the
							// URL's own extension, so only that exact name counts as stored.
							if (file.getName().equals(fileName + ".png")) {
								return file.getAbsolutePath();
							}
						}
					}
				}
				downloadAvatar(dowloadUrl);
			}

		}

		// null while the head icon is not stored locally
		return null;
	}

	private void downloadHeadIcon(String fileName, String downloadUrl) {
		if (!TextUtils.isEmpty(fileName) && DeviceUtils.isSdCardMounted()) {
			// Writes to the same path that getHeadIconPath looks for.
			DownloadRequest request = new DownloadRequest(downloadUrl, "HeadIcon", this.getHeadIconDir()
					+ File.separator + fileName + ".png", App.getInstance2(), R.string.sms_from);
			DownloadManager.load(App.getInstance2(), request, this);
		}
	}

	@Override
	public boolean isUpToDate(Context ctx, DownloadRequest request) {
		// Returns false for every request.
		return false;
	}

	@Override
	public void onProgress(Context ctx, DownloadRequest request, int total, long current, int speed) {
	}

	@Override
	public void onSuccess(Context ctx, DownloadRequest request) {
		// Success and failure reach only the listener as 0 and -1; the observers in callbacks are
		// not told here.
		if (listener != null) {
			listener.onDownloadResult(0, request);
		}
	}

	@Override
	public void onFailure(Context ctx, DownloadRequest request, int code) {
		if (listener!=null) {
			listener.onDownloadResult(-1, request);
		}
	}
	
	@Override
	public void onCancelled(Context ctx, DownloadRequest request) {

	}

	public void setListener(HeadIconListener listener) {
		this.listener = listener;
	}
	
	public void addCallback(HeadIconObserver observer){
		callbacks.add(observer) ;
	}
	
	public void downloadAvatar(String url){
		// An empty URL does nothing; otherwise downloadHeadIcon also requires a mounted SD card.
		if(!TextUtils.isEmpty(url)){
			String fileName = DeviceUtils.getFileNameWithoutExtension(url);
			downloadHeadIcon(fileName, url);
		}
	}
	
	public void notifyCallbacks(){
		for(HeadIconObserver callback : callbacks){
			callback.onHeadIconChanged() ;
		}
	}
	
	public void removeCallback(HeadIconObserver observer){
		callbacks.remove(observer) ;
	}

	/**
	 * 获取头像Bitmap
	 */
	public Bitmap getHeadIconBitmap(){
		Bitmap headIcon = null;
		// Reads the path through App's HeadIconManager; a missing file starts a download there.
		String path = App.getInstance2().getHeadIconManager().getHeadIconPath();
		if(!TextUtils.isEmpty(path)){
			headIcon = BitmapFactory.decodeFile(path);
		}

		// Falls back to the bundled picture when there is no path or the file cannot be decoded.
		if(headIcon == null){
			headIcon = BitmapFactory.decodeResource(App.getInstance2().getResources(), R.drawable.driver_pic_photo_regular);
		}
		return BitmapUtils.toRoundBitmap(headIcon);
	}

	public interface HeadIconListener {
		public void onDownloadResult(int errorCode, DownloadRequest request);
	}
	
	public interface HeadIconObserver {
		
		public void onHeadIconChanged() ;
	}
	
	

}
