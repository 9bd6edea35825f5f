/*
 * Main-thread ticker for the result state's confirm button. Each MSG_COUNTDOWN_TICK carries the
 * remaining seconds in arg1 and updates the button text. It then reposts itself one second later,
 * and at zero it advances the controller.
 */
package com.selnoren.taxi.driver.business.orders;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.R;

class PickupCountdownHandler extends Handler {
    
    static final int MSG_COUNTDOWN_TICK = 1;

    final PickupResultState owner;
    PickupCountdownHandler(PickupResultState owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // While the driver is not ready, every message is dropped, which also ends the chain
        // because no further tick is posted.
        if (owner.controller.isDriverReady()) {
            super.dispatchMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what){

            case MSG_COUNTDOWN_TICK: {
                int countdownRemain = message.arg1;
                // Example: show() posts 3 with a 1 s delay. Ticks then display 2, 1 and 0, and the
                // message carrying 0 calls advanceState() about 4 s after show().
                if (countdownRemain > 0){
                    --countdownRemain;

                    String text = String.format(owner.confirmButton.getResources().getString(R.string.order_pickup_comfirm), countdownRemain);
                    owner.confirmButton.setText(text);

                    Message msg = obtainMessage(MSG_COUNTDOWN_TICK);
                    msg.arg1 = countdownRemain;
                    sendMessageDelayed(msg, 1000);
                }else {
                    owner.controller.advanceState();
                }
                break;
            }
        }
    }
}
