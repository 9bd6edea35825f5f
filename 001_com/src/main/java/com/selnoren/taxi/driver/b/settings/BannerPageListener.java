/*
 * Keeps the indicator dots in step with the pager and restarts the five-second auto-scroll
 * countdown whenever a page is selected, by a swipe or by BannerHandler.
 */
package com.selnoren.taxi.driver.b.settings;

import android.support.v4.view.ViewPager;

class BannerPageListener implements ViewPager.OnPageChangeListener {
    final BannerHelper banner;

    BannerPageListener(BannerHelper banner) {
        this.banner = banner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        if (banner.pointContainer.getChildCount() != 0) {
            // Maps the page onto the dots, so page 4 with three dots selects dot 1; the check
            // above avoids a division by zero when there are no dots.
            int index = pos % (banner.pointContainer.getChildCount());
            banner.selectPoint(index);
        }
        banner.handler.removeMessages(BannerHelper.autoScrollMessage);
        banner.handler.sendEmptyMessageDelayed(BannerHelper.autoScrollMessage, BannerHelper.autoScrollDelay);
    }
}
