/*
 * Drives a banner carousel: setBanners installs the pages, builds one indicator dot per banner and
 * starts auto-scrolling. Auto-scroll is a delayed message loop. BannerHandler moves the pager on,
 * the page change reaches BannerPageListener, and that listener marks the matching dot and
 * schedules the next message. The loop runs until stopAutoScroll or setBanners removes the pending
 * message.
 */
package com.selnoren.taxi.driver.b.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.BannerAdapter;
import com.selnoren.taxi.driver.response.SettingNavInfoResponse;

import java.util.ArrayList;

public class BannerHelper {

    /**
     * BannerPageListener and BannerHandler use these too.
     */
    static final int autoScrollMessage = 991;
    /**
     * Delay between automatic page changes, in milliseconds (five seconds).
     */
    static final int autoScrollDelay = 5 * 1000;


    ViewPager pager;
    LinearLayout pointContainer;
    /**
     * Field initializers, including this listener and the handler below, run before the
     * constructor body, so both exist when the constructor registers the listener.
     */
    private ViewPager.OnPageChangeListener pageListener = new BannerPageListener(this);
    private Context context;
    private View container;

    public BannerHelper(View root, View container,Context context) {
        pager = (ViewPager) root.findViewById(R.id.vPager);
        pointContainer = (LinearLayout) root.findViewById(R.id.point_container);
        this.context = context;
        this.container = container;
        pager.setOnPageChangeListener(pageListener);
    }

    /**
     * Shows the selected image on the dot at index and the unselected image on every other dot; an
     * index outside the dots leaves all of them unselected.
     */
    void selectPoint(int index) {
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            if (i == index) {
                ((ImageView) pointContainer.getChildAt(i)).setImageResource(R.drawable.guides_number_select);
            } else {
                ((ImageView) pointContainer.getChildAt(i)).setImageResource(R.drawable.guides_number_unselect);
            }
        }
    }

    private ImageView createPointView() {
        ImageView iv = new ImageView(context);
        int padding = (int) context.getResources().getDimension(R.dimen.more_banner_point_distance);
        iv.setPadding(padding, padding, padding, padding);
        return iv;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new BannerHandler(this);

    public void stopAutoScroll() {
        handler.removeMessages(autoScrollMessage);
    }

    public void setBanners(ArrayList<SettingNavInfoResponse.BannerArrayBean> banners) {
        // The pending scroll message is dropped first so the old schedule cannot move the new
        // pages.
        handler.removeMessages(autoScrollMessage);
        pager.setAdapter(new BannerAdapter(banners, context));
        pointContainer.removeAllViews();
        if (banners == null || banners.size() == 0) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            // A single banner gets no dots and no auto-scroll, and the dot container stays empty,
            // which BannerPageListener checks before computing an index.
            if (banners.size() == 1) {
                pointContainer.setVisibility(View.GONE);
            } else {
                pointContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < banners.size(); i++) {
                    pointContainer.addView(createPointView());
                }
                selectPoint(0);
                handler.sendEmptyMessageDelayed(autoScrollMessage, autoScrollDelay);
            }
        }
    }
}
