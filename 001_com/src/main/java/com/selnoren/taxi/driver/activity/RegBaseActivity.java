/*
 * Base activity for registration screens. It removes the window title, hides the soft keyboard on
 * finish, and shows progress dialogs the user cannot dismiss. checkAndProceed calls hasError,
 * which here always returns true: true shows a toast, false shows the error dialog with exit and
 * retry buttons. An OK result for request 100 stores the returned cityid as the app's URL
 * parameter and posts an AuthCodeRunnable to the UI thread.
 */
package com.selnoren.taxi.driver.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;

public class RegBaseActivity extends BaseActivity {
    /**
     * RegConfigHandler is built with this activity.
     */
    Handler handler = new RegConfigHandler(this);

    public void onPrepare() {
    }

    public boolean hasError() {
        return true;
    }

    public void checkAndProceed() {
        if (hasError()) {
            com.selnoren.taxi.util.ToastUtil.showToast(RegBaseActivity.this, getString(R.string.reg_error));
        } else {
            showErrorDialog();
        }
    }

    public void postUiUpdate(String code, String text) {
        // runOnUiThread lets callers on any thread update the UI.
        runOnUiThread(new AuthCodeRunnable(this, code, text));
    }

    public void showErrorDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(R.string.title_external_storage_unmounted)
                .setMessage(R.string.reg_error)
                .setPositiveButton(R.string.crashactivity_exit, new ExitDialogListener(this))
                .setNegativeButton(R.string.retry, new RegRetryDialogListener(this));
        dialog.create().show();
    }

    @Override
    public void finish() {
        hideSoftKeyborad();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The "cityid" extra becomes the app's URL parameter, which is then logged and posted
            // together with the user's did.
            App.getInstance2().setUrlParam(data.getStringExtra("cityid"));
            com.selnoren.taxi.util.Logger
                    .error("----------------" + App.getInstance2().getCurrentUrlParam() + "  " + App.getInstance2().getUserInfo().getDid());
            postUiUpdate(App.getInstance2().getCurrentUrlParam(), App.getInstance2().getUserInfo().getDid());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showProgressDialog(String message) {
        // Any dialog already shown is replaced, and the new one is not shown while the activity is
        // finishing.
        if (isDialogShown()) {
            hideDialog();
        }
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(message);
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            mDialog.show();
        }
    }
}
