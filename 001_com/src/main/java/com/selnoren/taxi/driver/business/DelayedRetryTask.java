/*
 * Runnable that scheduleRetry posts after 500 ms. It reopens the unreceived screen with the
 * retryIndex read when it runs, not the value at posting time.
 */
package com.selnoren.taxi.driver.business;

class DelayedRetryTask implements Runnable
{

    final UnreceivedOrderController owner;

    DelayedRetryTask(UnreceivedOrderController owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.openUnreceived(this.owner.retryIndex);
    }

}
