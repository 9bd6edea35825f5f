/*
 * Resolves a picked content URI to a file path on a background thread through
 * PhotoPicker.getPathFromUri. On the main thread it then passes the path to notifyPicked, or
 * reports (null, null) to the listener when no path was found.
 */
package com.selnoren.taxi.driver.util;

import android.net.Uri;
import android.os.AsyncTask;

class UriPathTask extends AsyncTask<Uri, Void, String>{

    final PhotoPicker owner;

    UriPathTask(PhotoPicker owner) {
        this.owner = owner;
    }

    protected String resolvePath(Uri... uris){
        // Only the first URI is used; executing with no URIs throws
        // ArrayIndexOutOfBoundsException.
        return owner.getPathFromUri(uris[0]);
    }

    protected void deliverPath(String path){
        if (path != null){
            owner.notifyPicked(path);
        }else if (owner.listener != null){
            owner.listener.onPictureChoosed(null, null);
        }
    }

    @Override
    protected String doInBackground(Uri... params) {
        return resolvePath(params);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverPath(s);
    }
}
