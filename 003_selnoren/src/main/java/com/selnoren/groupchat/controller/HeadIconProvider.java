/*
 * Finds the current user's avatar as a png file in a headicon folder on external storage. When the
 * file is not there yet, it starts a download into that folder. getHeadIconPath returns a path
 * only once the file exists, so the first call gives null and a call made after the download has
 * written the file gives the path. The download listener methods do nothing.
 */
package com.selnoren.groupchat.controller;

import android.content.Context;
import android.text.TextUtils;

import com.selnoren.drivertaxi.download.DownloadListener;
import com.selnoren.drivertaxi.download.DownloadManager;
import com.selnoren.drivertaxi.download.DownloadRequest;
import com.selnoren.groupchat.R;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.common.StorageUtils;
import com.selnoren.groupchat.model.DriverUser;

import java.io.File;
import java.util.ArrayList;

public final class HeadIconProvider implements DownloadListener {
	
	public HeadIconProvider() {
		new ArrayList<String>();
		if(StorageUtils.isExternalStorageMounted()) {
			File file = new File(headIconDir());
			if(!file.exists()) {
				// mkdir creates only the last folder, so this needs StorageUtils.imageDir to exist
				// already.
				file.mkdir();
			}
		}
	}
	
	private static String headIconDir() {
		return StorageUtils.imageDir + File.separatorChar + "headicon";
	}
	
	public final String getHeadIconPath(Context context) {
		DriverUser userProfile = null;
		if(StorageUtils.isExternalStorageMounted()) {
			userProfile = App.getApp().getUser();
			
			if(userProfile != null) {
				String headIconUrl = userProfile.getAvatar();
				if(!TextUtils.isEmpty(headIconUrl)) {
					File headIconDirFile = new File(headIconDir());
					// The file sought is the name taken from the URL without its extension, plus
					// .png; a derived name abc gives abc.png.
					String headIconFileName = StorageUtils.getFileNameWithoutExt(headIconUrl);
					if(!TextUtils.isEmpty(headIconFileName)) {
						File[] files = headIconDirFile.listFiles();
						if(files != null) {
							for(File file : files) {
								if(file.getName().equals(headIconFileName + ".png")){
									return file.getAbsolutePath();
								}
							}
						}
					}
					if(!TextUtils.isEmpty(headIconUrl)) {
						String fileNameWithoutExt = StorageUtils.getFileNameWithoutExt(headIconUrl);
						if(!TextUtils.isEmpty(fileNameWithoutExt)) {
							if(StorageUtils.isExternalStorageMounted()) {
								// The download target follows the same naming rule, so a later
								// call finds this file in the loop above.
								DownloadManager.download(context, new DownloadRequest(headIconUrl, "HeadIcon", headIconDir() + File.separator + fileNameWithoutExt + ".png", context, R.string.task_headicon_name), this);
							}
						}
					}
				}
			}
		}
		// Null covers unmounted storage, no user, an empty avatar URL and a file that is not yet
		// on disk.
		return null;
	}

	@Override
	public final void onProgress(DownloadRequest request, int percent, long totalLength, int totalPercent) {
	}

	@Override
	public final void onComplete(Context context, DownloadRequest request) {
	}

	@Override
	public final void onCancelled(DownloadRequest request) {
	}

	@Override
	public final void onFailed(DownloadRequest request) {
	}

	@Override
	public final boolean shouldDownload() {
		return false;
	}

}
