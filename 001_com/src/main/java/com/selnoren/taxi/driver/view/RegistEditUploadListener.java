/*
 * Starts the editor's ResubmitTask when the dialog button is clicked; the dialog and button index
 * are not used.
 */
package com.selnoren.taxi.driver.view;

import android.content.DialogInterface;

class RegistEditUploadListener implements DialogInterface.OnClickListener {
    final RegistInfoReEdit edit;

    RegistEditUploadListener(RegistInfoReEdit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each confirmation starts a new upload task.
        this.edit.new ResubmitTask().execute(new Void[0]);
    }
}
