/*
 * Default StateCallback of the controller, so showReceived can call onDone before any setCallback
 * without needing a null check.
 */
package com.selnoren.taxi.driver.business;

class NoOpStateCallback implements UnreceivedOrderController.StateCallback
{

    final UnreceivedOrderController owner;

    NoOpStateCallback(UnreceivedOrderController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDone()
    {
    }

}
