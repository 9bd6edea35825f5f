/*
 * Feeds a seemingly endless carousel of banner images from a settings response. The count is
 * reported as Integer.MAX_VALUE and each page position wraps onto the banner list by modulo. Each
 * page is a freshly created ImageView, loaded from the banner's image URL and given a
 * BannerClickListener. It is added to and removed from the ViewPager directly.
 */
package com.selnoren.taxi.driver.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnoren.taxi.driver.imageloader.ImageLoader;
import com.selnoren.taxi.driver.response.SettingNavInfoResponse;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {
    private ArrayList<SettingNavInfoResponse.BannerArrayBean> banners;
    Context context;
    public BannerAdapter(ArrayList<SettingNavInfoResponse.BannerArrayBean> banners,Context context){
        this.banners = banners;
        this.context=context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the pager scroll almost without end. A null or empty list reports
        // 0, so instantiateItem, which divides by the list size, is not reached.
        return banners == null || banners.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the page position onto the list: with 3 banners, position 7 gives index 7 % 3 = 1.
        int index = position % banners.size();
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setAdjustViewBounds(false);
        SettingNavInfoResponse.BannerArrayBean banner= banners.get(index);
        // A banner without an image URL still gets a page and a click listener, only no image.
        if(!TextUtils.isEmpty(banner.getImgurl())){
            ImageLoader.getInstance().displayImage(view, banner.getImgurl());
        }
        view.setOnClickListener(new BannerClickListener(this, banner));
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
