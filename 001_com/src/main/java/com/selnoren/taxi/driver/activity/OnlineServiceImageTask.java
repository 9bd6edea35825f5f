/*
 * Resolves the path of a chosen image off the UI thread and then sends it from the UI thread. The
 * first execute argument selects the source: the camera uses the activity's picFile, and the album
 * resolves the intent's data Uri.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.selnoren.taxi.driver.actions.ImageCompressor;

class OnlineServiceImageTask extends AsyncTask {
    final OnlineServiceActivity activity;
    final Intent intent;

    OnlineServiceImageTask(OnlineServiceActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    protected String loadImagePath(Integer... sources) {
        String path = null;
        // Any other request code gives null, and onImagePathLoaded then sends nothing.
        switch (sources[0]) {
        case OnlineServiceActivity.REQUEST_CAMERA:
            path = activity.picFile.getPath();
            break;
        case OnlineServiceActivity.REQUEST_ALBUM:
            path = ImageCompressor.getRealPathFromUri(activity, intent.getData());
            break;
        default:
            break;
        }
        return path;
    }

    /**
     * Runs on the UI thread through onPostExecute, so sendImage is called there.
     */
    protected void onImagePathLoaded(String path) {
        if (path != null)
            activity.sendImage(path);
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return loadImagePath((Integer) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        onImagePathLoaded((String) result);
    }
}
