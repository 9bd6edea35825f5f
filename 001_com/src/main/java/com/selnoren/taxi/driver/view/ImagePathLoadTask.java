/*
 * Resolves the file path of a newly chosen photo off the main thread and hands it to the
 * RegistInfoReEdit editor. doInBackground delegates to resolveImagePath. For an album pick it
 * reads the path from the content resolver; for a camera capture it takes it from the editor's
 * photoUri. onPostExecute delegates to applyImagePath, which stores the path under the editor's
 * pendingPhotoType and refreshes the photo adapter.
 */
package com.selnoren.taxi.driver.view;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.selnoren.taxi.driver.activity.RegistInfoActivity;

class ImagePathLoadTask extends AsyncTask<Integer, Void, String> {
    final RegistInfoReEdit edit;
    final int type;
    final Intent intent;

    ImagePathLoadTask(RegistInfoReEdit edit, int type, Intent intent) {
        this.edit = edit;
        this.type = type;
        this.intent = intent;
    }

    /**
     * Returns null when the query gives no cursor, no rows, or no "_data" column.
     */
    private String queryDataPath(Uri uri) {
        String path = null;
        // Only the _data column is requested; the cursor is closed in finally even if reading
        // throws.
        Cursor cursor = this.edit.context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex("_data");
                if (index >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(index);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * params are ignored; the request type and intent given to the constructor choose the source,
     * and any other type yields null.
     */
    protected String resolveImagePath(Integer... params) {
        String path = null;
        // requestAlbumPick delivers a content URI in the intent, requestCameraCapture uses the stored
        // photo file URI
        if (this.type == RegistInfoActivity.requestAlbumPick) {
            path = queryDataPath(this.intent.getData());
            return path;
        } else if (this.type == RegistInfoActivity.requestCameraCapture) {
            return this.edit.photoUri.getPath();
        } else {
            return null;
        }
    }

    protected void applyImagePath(String imgPath) {
        // pendingPhotoType is read when the task completes, not when it started. A null path is
        // stored as well.
        this.edit.selectedPhotos.put(this.edit.pendingPhotoType, imgPath);
        this.edit.photoAdapter.notifyDataSetChanged();
    }

    protected String doInBackground(Integer... args) {
        return resolveImagePath(args);
    }

    protected void onPostExecute(String path) {
        applyImagePath(path);
    }
}
