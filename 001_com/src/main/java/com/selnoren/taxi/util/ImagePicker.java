/*
 * Lets an activity obtain a bitmap from either the camera or the gallery. pickImage or showChooser
 * shows a two-item dialog, and the chosen item starts the matching activity for result, with
 * request code 1 for camera and 2 for album. When the result returns, loadImageAsync runs a
 * BitmapLoadTask with that code. imageUri is the shared state: captureFromCamera sets it to the
 * file the camera writes, the load task reads it, and saveState and restoreState carry its path
 * across activity recreation.
 */
package com.selnoren.taxi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import com.selnoren.taxi.AppResources.StringRes;

public class ImagePicker {

	Context context;
	
	Uri imageUri;

	private File tempFile;

	/**
	 * Maps EXIF orientation codes to clockwise degrees; codes other than the three rotations,
	 * mirrored ones included, give 0.
	 */
	private float orientationToDegrees(int orientation) {
        float degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        return degrees;
    }
	
	/**
	 * Content URIs return the MediaStore orientation column, already in degrees, or 0 when no row
	 * comes back. File URIs read the EXIF tag through orientationToDegrees. Any other scheme, or
	 * an unreadable file, returns 0.
	 */
	public int readOrientation(Context context, Uri imageUri) {
        if (imageUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
            int orientation = 0;
            Cursor cur = context.getContentResolver().query(imageUri,
                    orientationColumn, null, null, null);

            if (cur != null) {
                if (cur.moveToFirst()) {
                    orientation = cur.getInt(0);
                }
                cur.close();
            }

            return orientation;
        }

        if (imageUri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            try {
                ExifInterface exif = new ExifInterface(imageUri.getPath());
                return (int) orientationToDegrees(exif
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            } catch (IOException e) {
                // unreadable EXIF data: treat the image as not rotated
            }
        }
        return 0;
    }

    private AlertDialog chooserDialog;

	public ImagePicker(Context context) {
		this.context = context;
	}

	public Uri getImageUri() {
		return imageUri;
	}

	/**
	 * The code chooses the decode branch, so it must be the request code: 1 after camera capture,
	 * 2 after an album pick.
	 */
	public void loadImageAsync(int resultCode, Intent intent,
			PictureCallback callback) {
		BitmapLoadTask task = new BitmapLoadTask(this,intent,callback);
		task.execute(resultCode);
	}

	public void pickImage(Activity activity) {
		if(DeviceUtils.isSdCardMounted()){
			showChooser(activity, null);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(StringRes.title_no_sdcard);
			builder.setMessage(StringRes.message_no_sdcard);
			builder.setPositiveButton(StringRes.label_pos_btn_no_sdcard, null);
			builder.show();
		}
	} 

	public void pickFromAlbum(Activity activity,int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	public void showChooser(Activity activity, Runnable deleter) {
		String choices[] = new String[] {
				context.getString(StringRes.upload_camera),
				context.getString(StringRes.upload_album) };

		// Built once and reused, so its listener keeps the activity passed on the first call.
		if (null==chooserDialog) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setItems(choices, new ChooserClickListener(this,activity))
					.setNegativeButton(android.R.string.cancel,
							new CancelClickListener(this));

			chooserDialog = builder.create();
		}

		chooserDialog.show();
	}

	public static interface PictureCallback {
		public void onBitmapReady(Bitmap bitmap);
	}

	public void setImageUri(Uri uri) {
		this.imageUri = uri;
	}

	public void saveState(Bundle outState) {
		if (getImageUri() != null) {
			// Only the path is saved, so restoreState rebuilds it as a file URI.
			outState.putString("pic_uri", getImageUri().getPath());
		}
	}

	public void captureFromCamera(Activity activity,int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// mkdir creates only the last directory, so IMAGE_DIR itself must already exist.
		File file = new File(DeviceUtils.IMAGE_DIR + "/tmp");
		if (!file.exists()) {
			file.mkdir();
		}
		
		tempFile = new File(
				file,
				String.valueOf(System.currentTimeMillis()) + ".jpg");
		
		// Set before the camera launches, so the load task run after the result reads the same
		// file.
		imageUri = Uri.fromFile(tempFile);
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);

	}

	public void restoreState(Bundle savedInstanceState) {
		String imageUri = savedInstanceState.getString("pic_uri");
		// A URI that is already set is kept, and a missing or empty saved path changes nothing.
		if (getImageUri() == null && !TextUtils.isEmpty(imageUri)) {
			setImageUri(Uri.fromFile(new File(imageUri)));
		}
	}

}
