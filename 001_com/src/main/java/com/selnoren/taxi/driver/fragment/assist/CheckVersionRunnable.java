/*
 * UI-thread half of the version check. With showResult false the response goes to the fragment's
 * handler; with true it caches the result and marks or clears the version row.
 */
package com.selnoren.taxi.driver.fragment.assist;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.response.CheckVersionResponse;

class CheckVersionRunnable implements Runnable
{
    final CheckVersionThread thread;
    final CheckVersionResponse response;

    CheckVersionRunnable(CheckVersionThread thread, CheckVersionResponse response)
    {
        this.thread = thread;
        this.response = response;
    }

    public void run()
    {
        if (!this.thread.showResult)
            this.thread.fragment.handleVersionResponse(response);
        else if (this.thread.fragment .getActivity() != null)
        {
            // Code 0 means a newer version exists. Its result is stored app-wide, where
            // UpdateDialogListener later reads the URL.
            if (response.getCode() == 0)
            {
                App.getInstance2().setVersionResult(response.getResult());
                this.thread.fragment.softwareVersionItem.setStringNotice("NEW");
                this.thread.fragment.hasNewVersion = true;
            } else
            {
                this.thread.fragment.softwareVersionItem.setStringNotice("");
                this.thread.fragment.hasNewVersion = false;
            }
        }
    }
}
