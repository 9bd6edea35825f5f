/*
 * Ends the whole app process from a crash dialog button.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

class KillProcessClickListener implements DialogInterface.OnClickListener {

    final CrashActivity activity;

    KillProcessClickListener(CrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // killProcess on the process's own pid normally ends it here; System.exit(10) runs only if
        // the process is still alive.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
