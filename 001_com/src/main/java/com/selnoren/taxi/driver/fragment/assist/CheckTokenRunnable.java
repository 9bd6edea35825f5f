/*
 * Posted by the token-check thread to clear the city cache's updating flag on the UI thread.
 */
package com.selnoren.taxi.driver.fragment.assist;

class CheckTokenRunnable implements Runnable
{
    final CheckTokenThread thread;

    CheckTokenRunnable(CheckTokenThread thread)
    {
        this.thread = thread;
    }

    public void run()
    {
        thread.fragment.cityCache.setCityUpdating(false);
    }
}
