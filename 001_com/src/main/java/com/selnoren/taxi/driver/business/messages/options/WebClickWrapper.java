/*
 * Stops a WebTrigerOption's pending countdown ticks when a click arrives, so no automatic click
 * follows, then forwards the click unchanged to the option's real callback.
 */
package com.selnoren.taxi.driver.business.messages.options;

import android.view.View;

import com.selnoren.taxi.driver.events.ClickCallback;

class WebClickWrapper implements ClickCallback {

    final WebTrigerOption option;

    WebClickWrapper(WebTrigerOption option) {
        this.option = option;
    }

    @Override
    public void onViewClick(View view, int position, Object o) {
        option.handler.removeMessages(WebTrigerOption.WHAT_COUNTDOWN);
        option.onClickWrapper.onViewClick(view, position, o);
    }
}
