/*
 * Shows an alert saying the app hit an error, whose single exit button is handled by
 * KillProcessClickListener; no layout is set.
 */
package com.selnoren.taxi.driver.activity;

import android.app.AlertDialog;
import android.os.Bundle;

import com.selnoren.taxi.driver.R;

/**
 * 类功能说明：应用异常退出的提示activity
 */
public class CrashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this).setMessage(R.string.crashactivity_app_error).setPositiveButton(R.string.crashactivity_exit, new KillProcessClickListener(this))
                .create().show();
    }
}
