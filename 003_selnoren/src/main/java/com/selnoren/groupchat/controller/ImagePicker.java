/*
 * Starts camera capture or gallery picking for an activity. Once the caller passes the result
 * back, it decodes the image in an AsyncTask that saves a scaled copy and a thumbnail under
 * saveDir and reports both paths to the PhotoCallback.
 */
package com.selnoren.groupchat.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.selnoren.groupchat.common.StorageUtils;

import java.io.File;

/**
 * 发张控制器
 */
public final class ImagePicker {
	/**
	 * Temporary capture file under saveDir/tmp; the decode tasks read and delete it.
	 */
	File photoFile;
	PhotoCallback callback;
	String saveDir;
	Activity activity;

	/**
	 * Leaves activity null, so capturePhoto and pickFromGallery do nothing after this constructor.
	 */
	public ImagePicker() {
		this.saveDir = StorageUtils.imageDir;
	}

	public ImagePicker(Activity activity, String saveDir) {
		this.activity = activity;
		this.saveDir = saveDir;
	}

	public final void capturePhoto() {
		if (StorageUtils.isExternalStorageMounted() && activity != null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File imageDir = new File(saveDir+File.separator+"tmp");
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}
			photoFile = new File(imageDir, System.currentTimeMillis() + ".jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			intent.putExtra("return-data", true);

			// Request code 1 marks a camera result; pickFromGallery uses 2.
			activity.startActivityForResult(intent, 1);
		}
	}

	public final void loadFromUri(Uri uri) {
		new UriDecodeTask(this).execute(uri);
	}

	public final void saveState(Bundle state) {
		if (photoFile != null) {
			// Only the path is saved, under "pic_uri"; nothing here reads it back.
			state.putString("pic_uri", photoFile.getPath());
		}
	}

	public final void setCallback(PhotoCallback callback) {
		
		this.callback = callback;
	}
	/**
	 * 
	 * 请求相册选图片
	 */
	public final void pickFromGallery() {
		if (activity != null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 2);
		}
	}

	public final void loadPhotoFile() {
		new PathDecodeTask(this).execute();
	}
}
