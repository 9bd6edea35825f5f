package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.selnoren.taxi.driver.actions.ImageCompressor;

/**
 * Resolves an image file path on a background thread, then hands it to the activity to send.
 */
class OnlineServiceImageTask extends AsyncTask {
    final OnlineServiceActivity activity;
    final Intent intent;

    OnlineServiceImageTask(OnlineServiceActivity onlineserviceactivity, Intent intent1) {
        activity = onlineserviceactivity;
        intent = intent1;
    }

    protected String loadImagePath(Integer... ainteger) {
        String s = null;
        // Source 1 reads photoUri, source 2 resolves the intent's data URI; any other value yields
        // null.
        switch (ainteger[0]) {
        case 1:
            s = activity.picFile.getPath();
            break;
        case 2:
            s = ImageCompressor.getRealPathFromUri(activity, intent.getData());
            break;
        default:
            break;
        }
        return s;
    }

    protected void onImagePathLoaded(String s) {
        // A null path sends nothing.
        if (s != null)
            activity.sendImage(s);
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return loadImagePath((Integer) aobj[0]);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onImagePathLoaded((String) obj);
    }
}
