/*
 * Runs a WebTrigerOption's countdown on the given looper. Each tick shows the remaining count
 * beside the label and schedules the next tick one second later; at zero it clicks the option's
 * button through its listener.
 */
package com.selnoren.taxi.driver.business.messages.options;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CountDownHandler extends Handler {

    final WebTrigerOption option;

    CountDownHandler(WebTrigerOption option, Looper looper) {
        super(looper);
        this.option = option;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case WebTrigerOption.WHAT_COUNTDOWN:
	        // Example: a count of 3 shows label(3), label(2) and label(1) a second apart, then the
	        // next tick clicks.
	        if (option.countDown > 0) {
                option.textView.setText(option.label + "(" + option.countDown + ")");
                --option.countDown;
                this.sendEmptyMessageDelayed(WebTrigerOption.WHAT_COUNTDOWN, 1000);
	        } else {
		        option.proxy.onClick(option.button);
	        }
	        break;
         default:
	         break;
        }
    }
}
