/*
 * Lets an activity take a camera photo or pick a gallery image, then resolves the image to a file
 * path off the main thread and reports the original path plus a compressed copy to a
 * PictureCallback. takePhoto and pickFromGallery start activities with request codes 1 and 2. The
 * caller feeds the results back through processTakenPhoto or processPickedUri, which run
 * CameraPathTask or UriPathTask. saveState and restoreState keep the camera output path across
 * activity recreation.
 */
package com.selnoren.taxi.driver.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.actions.ImageCompressor;
import com.selnoren.taxi.util.BitmapUtils;
import com.selnoren.taxi.util.DensityUtil;
import com.selnoren.taxi.util.DeviceUtils;

import java.io.File;

public class PhotoPicker{

    public interface PictureCallback{
        public void onPictureChoosed(String filePath, String thumbnailPath);
    }

    private Activity activity;
    PictureCallback listener;
    File photoFile;
    private String directory = DeviceUtils.IMAGE_DIR;

    /**
     * Leaves activity null: pickFromGallery then does nothing, while takePhoto and getPathFromUri
     * need an activity.
     */
    public PhotoPicker(){}

    public PhotoPicker(Activity activity, String directory){
        this.activity = activity;
        this.directory = directory;
    }

    /**
     * Called from onPostExecute on the main thread. The compressed copy always goes to
     * IMAGE_DIR/channel, whatever directory was given, and maxWidth is converted from dp to px.
     */
    void notifyPicked(String filePath){
        File sourceFile = new File(filePath);
        App app = App.getInstance2();
        int maxWidth = DensityUtil.dpToPx(app, BitmapUtils.maxWidth);
        ImageCompressor compressor = new ImageCompressor(sourceFile, maxWidth, DeviceUtils.IMAGE_DIR + "/channel");
        String thumbnailPath = compressor.compressSampled(true);
        if (listener != null){
            listener.onPictureChoosed(filePath, thumbnailPath);
        }
    }

    public void processTakenPhoto(){
        new CameraPathTask(this).execute();
    }

    String getPathFromUri(Uri uri){
        // Returns the DATA column of the first row, or null when the query returns no cursor or no
        // rows; the cursor is closed in every case.
        String[] columns = new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, columns, null, null, null);
        String path = null;
        if (cursor != null){
            try {
                if (cursor.moveToFirst()){
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    @SuppressWarnings("all")
    public void takePhoto(){
        // Without a mounted SD card nothing starts and the listener is not told.
        if (DeviceUtils.isSdCardMounted()){
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File tmpDir = new File(directory + File.separator + "tmp");
            if (!tmpDir.exists()){
                tmpDir.mkdirs();
            }
            // The output file is named by the current milliseconds and kept in photoFile, so
            // processTakenPhoto and saveState can find it later.
            photoFile = new File(tmpDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, 1);
        }
    }

    public void processPickedUri(Uri uri){
        new UriPathTask(this).execute(uri);
    }

    public void saveState(Bundle outState){
        if (photoFile != null){
            outState.putString("pic_uri", photoFile.getPath());
        }
    }

    public void setListener(PictureCallback listener){
        this.listener = listener;
    }

    public void pickFromGallery(){
        if (activity != null){
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 2);
        }
    }

    public void restoreState(Bundle savedInstance){
        String uriPath = savedInstance.getString("pic_uri");
        // An existing photoFile is kept; savedInstance must be non-null.
        if (photoFile == null && !TextUtils.isEmpty(uriPath)){
            photoFile = new File(uriPath);
        }
    }

}
