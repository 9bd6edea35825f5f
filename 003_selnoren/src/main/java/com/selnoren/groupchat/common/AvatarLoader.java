/*
 * Finds or downloads a chat member's avatar into a shared icon folder, then either draws it,
 * rounded, into an ImageView or tells a LoadCallback that it is ready. Local files are named after
 * the hash of the URL's last path segment, so a file already on disk is reused without a request.
 * When no file exists, downloadAvatar starts a download with this object as listener and returns
 * null. onComplete then sets downloaded and hands control to the callback or to showAvatar, which
 * now finds the file.
 */
package com.selnoren.groupchat.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selnoren.drivertaxi.download.DownloadListener;
import com.selnoren.drivertaxi.download.DownloadManager;
import com.selnoren.drivertaxi.download.DownloadRequest;
import com.selnoren.groupchat.R;
import com.selnoren.groupchat.stages.BasicStage;
import com.selnoren.taxi.util.BitmapUtils;

import java.io.File;

public final class AvatarLoader implements DownloadListener {
	private static final String iconDir = StorageUtils.imageDir
			+ File.separatorChar + "chatmembericons";
	private String url;
	private String avatarUrl;
	private boolean downloaded = false;
	private String localPath;
	private String fileName;
	private BasicStage stage;
	private ImageView imageView;

	private LoadCallback callback;

	/**
	 * View mode: url is the avatar URL itself, and imageView is required because onComplete then
	 * calls showAvatar.
	 */
	public AvatarLoader(BasicStage stage, ImageView img, final String url) {
		this.imageView = img;
		this.stage = stage;
		this.url = url;

		computeFileName();
	}

	/**
	 * Callback mode: the argument is looked up as a member did through
	 * ChannelHelper.getMemberAvatar; when no member matches, url is null, fileName becomes "" and
	 * nothing is downloaded.
	 */
	public AvatarLoader(BasicStage stage, LoadCallback callback, String url) {
		this.stage = stage;
		this.callback = callback;

		this.url = ChannelHelper.getMemberAvatar(url);

		computeFileName();
		this.avatarUrl = url;
	}

	private String downloadAvatar() {
		if (StorageUtils.isExternalStorageMounted()
				&& !TextUtils.isEmpty(fileName)) {
			// hashCode can be negative, so a name such as "-123.png" can occur; the same segment
			// always maps to the same file.
			String fn = String.valueOf(fileName.hashCode());
			File avatarFile = new File(iconDir, fn + ".png");
			if (!avatarFile.exists()) {
				if (!downloaded) {
					fn = String.valueOf(fileName.hashCode()) + ".png";

					if (callback != null) {
						localPath = iconDir + File.separator + fn;
					}

					DownloadRequest request = new DownloadRequest(url,
							"HeadIcon", iconDir + File.separator + fn,
							stage.getHostActivity(), 0);
					DownloadManager.download(stage.getHostActivity(), request,
							this);
					
				}
			} else {
				return avatarFile.getAbsolutePath();
			}
		}
		return null;
	}

	/**
	 * mkdir creates only the last level, so StorageUtils.imageDir must already exist; returns
	 * false when storage is unmounted.
	 */
	private static boolean ensureIconDir() {
		boolean result = false;
		if (StorageUtils.isExternalStorageMounted()) {
			File dirFile = new File(iconDir);
			if (!dirFile.exists()) {
				result = dirFile.mkdir();
			} else {
				result = true;
			}
		}
		return result;
	}

	private void computeFileName() {
		if (TextUtils.isEmpty(url)) {
			fileName = "";
		} else {
			fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
		}
		AppLog.debug("url is ====" + fileName + "mAvatarurl is ===" + url);
	}

	@Override
	public void onProgress(DownloadRequest request, int total, long current,
			int speed) {
	}

	@Override
	public void onFailed(DownloadRequest request) {
	}

	@Override
	public boolean shouldDownload() {
		return false;
	}

	@Override
	public void onComplete(Context context, DownloadRequest request) {
		downloaded = true;

		if (callback != null) {
			callback.onLoaded();
		} else {
			showAvatar();
		}
	}

	/**
	 * Returns a path only once the file exists, because downloadAvatar returns null while a
	 * download is pending; if the folder is unavailable, the previous value is returned.
	 */
	public final String getLocalPath() {
		if (ensureIconDir()) {
			localPath = downloadAvatar();
		}
		return localPath;
	}

	@Override
	public void onCancelled(DownloadRequest request) {
	}

	public final void showAvatar() {
		Bitmap image = null;
		String avatarPath = null;
		if (ensureIconDir()) {
			avatarPath = downloadAvatar();
			// Null means there is no file yet or no usable URL, so the default head icon is shown
			// in the meantime.
			if (avatarPath == null) {
				image = BitmapFactory.decodeResource(
						stage.getStageResources(), R.drawable.headicon_chat);
			} else {
				image = null;
				try {
					image = BitmapFactory.decodeFile(avatarPath);
				} catch (OutOfMemoryError error) {

				} 
				
				if(image == null) {
					image = BitmapFactory.decodeResource(stage.getStageResources(),
							R.drawable.headicon_chat);
				}
			}
		} else {
			image = BitmapFactory.decodeResource(stage.getStageResources(),
					R.drawable.headicon_chat);
		}
		this.stage.getStageResources().getDrawable(
				R.drawable.circle_head_frame);
		Bitmap circleImage = null;
		
		try {
			circleImage = BitmapUtils.toRoundBitmap(image);
		} catch (OutOfMemoryError err) {
			
		}
		
		
		if (circleImage != null) {
			imageView.setImageBitmap(circleImage);
		} else {
			imageView.setImageResource(R.drawable.headicon_chat);
		}

		// This is recycled after rounding, so roundBitmap must return a bitmap other than
		// image.
		if (image != null) {
			image.recycle();
		}
	}
}
