/*
 * Background task that turns a photo result into a file path and passes it to the activity. The
 * path is resolved in doInBackground, then handed to prepareUploadPhotoIfNotEmpty in
 * onPostExecute. Action 1 takes the path of activity.imageUri. Action 2 reads the DATA column for
 * the Uri in the returned Intent. Any other action, or a query with no rows, yields null.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore.Images;

class RegThirdImagePathTask extends AsyncTask<Integer, Integer, String> {

    private final RegThirdActivity activity;
    private final int action;
    private final Intent data;

    RegThirdImagePathTask(RegThirdActivity activity, int action, Intent data){
        this.activity = activity;
        this.action = action;
        this.data = data;
    }

    private String queryImagePath(Uri uri){
        String pictureName = null;
        // Only the first row is read, and finally closes the cursor even if reading throws.
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if(cursor.moveToFirst()){
                    pictureName = cursor.getString(cursor.getColumnIndexOrThrow(Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return pictureName;
    }

    protected String resolveImagePath(Integer... params) {
        String pictureName = null;
        switch (action) {
            case 1:
                // This action ignores data, so a null Intent is fine here.
                pictureName = activity.imageUri.getPath();
                break;
            case 2:
                Uri uri = data.getData();
                pictureName = queryImagePath(uri);
                break;
        }
        return pictureName;
    }

    protected void applyImagePath(String pictureName){
        activity.prepareUploadPhotoIfNotEmpty(pictureName);
    }

    @Override
    protected String doInBackground(Integer... params) {
        return resolveImagePath(params);
    }

    @Override
    protected void onPostExecute(String pictureName){
        applyImagePath(pictureName);
    }
}
