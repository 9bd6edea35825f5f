/*
 * Callback given to logoutWithCallback; when run, it calls the app's logout with a null string.
 */
package com.selnoren.taxi.driver.fragment.assist;

import com.selnoren.taxi.driver.App;

class LogoutRunnable implements Runnable
{
    final LogoutClickListener owner;

    LogoutRunnable(LogoutClickListener owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        App.getInstance2().logout((String) null);
    }
}
