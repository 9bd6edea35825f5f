/*
 * Handler tied to the looper the controller passes in, the main looper, so runnables posted
 * through it, such as delayed retries, run on the UI thread.
 */
package com.selnoren.taxi.driver.business;

import android.os.Handler;
import android.os.Looper;

class MainThreadHandler extends Handler
{

    final UnreceivedOrderController owner;

    MainThreadHandler(UnreceivedOrderController owner, Looper looper)
    {
        super(looper);
        this.owner = owner;
    }

}
