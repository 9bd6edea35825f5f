/*
 * Reads the owning PhotoPicker's camera output path on a background thread, then on the main
 * thread hands it to notifyPicked, or reports (null, null) to the listener when no photo file is
 * set.
 */
package com.selnoren.taxi.driver.util;

import android.os.AsyncTask;

class CameraPathTask extends AsyncTask<Void, Void, String>{

    final PhotoPicker owner;

    CameraPathTask(PhotoPicker owner) {
        this.owner = owner;
    }

    protected String currentPhotoPath(Void... voids){
        // photoFile is set by takePhoto or restoreState; before either of them it is null and the
        // path is null.
        return (owner.photoFile != null)? owner.photoFile.getPath() : null;
    }

    protected void deliverPath(String path){
        if (path != null){
            owner.notifyPicked(path);
        }else if (owner.listener != null){
            owner.listener.onPictureChoosed(null, null);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return currentPhotoPath(params);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverPath(s);
    }
}
