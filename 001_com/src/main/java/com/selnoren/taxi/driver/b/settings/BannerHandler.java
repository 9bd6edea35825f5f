/*
 * Moves the banner pager on one page for each auto-scroll message and wraps to the first page
 * after the last: with three banners, page 2 moves to (2 + 1) % 3 = 0.
 */
package com.selnoren.taxi.driver.b.settings;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
    final BannerHelper banner;

    BannerHandler(BannerHelper banner) {
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case BannerHelper.autoScrollMessage:
                banner.pager.setCurrentItem((banner.pager.getCurrentItem() + 1)
                        % banner.pager.getAdapter().getCount(), true);
                break;
        }
    }
}
