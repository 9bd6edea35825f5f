/*
 * Page-change listener that keeps SwipeListView on page 1 in normal use. Selecting page 2 always
 * snaps back to 1. On page 0, an open panel schedules the delayed jump to page 3, while a closed
 * one refreshes an expired data source or else snaps back to 1.
 */
package com.selnoren.taxi.driver.richview;

import android.support.v4.view.ViewPager;

class SwipePageListener implements ViewPager.OnPageChangeListener{
    final SwipeListView view;

    SwipePageListener(SwipeListView view) {
        this.view = view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            // Posting instead of jumping now lets page 0 stay visible for delayMillis (500 ms)
            // before the handler moves to page 3.
            if (view.isOpened){//在点开页面情况下，延迟500毫秒后切换回第4页
                view.delayHandler.sendEmptyMessageDelayed(view.delayMessageId, view.delayMillis);
            }else{
                // dataSource must already be bound through bindOrders, or this dereference fails.
                if (view.dataSource.isExpired()){
                    view.dataSource.refresh();
                }else{
                    view.setCurrentItem(1);
                }
            }
        }
        if(2==position){
            view.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
