/*
 * Builds the map marker's info window for the order's passenger: a VIP or grade icon, plus the
 * name and taxi count text.
 */
package com.selnoren.taxi.driver.activity;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.selnoren.taxi.driver.R;

/**
 * 显示乘客相信息
 */
class RabDetailInfoWindowAdapter implements AMap.InfoWindowAdapter {

    final RabDetailActivity activity;

    RabDetailInfoWindowAdapter(RabDetailActivity activity) {
        this.activity = activity;
    }

    private void fillInfoView(ViewGroup view) {
        ImageView levelIcon = (ImageView) view.findViewById(R.id.userIcon);
        if (activity.orderInfo.isVip()) {
            levelIcon.setImageResource(R.drawable.me_ico_vip);
        } else {
            int[] icons = new int[]{R.drawable.passenger_grade5, R.drawable.passenger_grade4, R.drawable.passenger_grade3, R.drawable.passenger_grade2, R.drawable.passenger_grade1};
            // plevel 1 to 5 gives indices 0 to 4 (grade5 down to grade1); 0 gives -1, which max
            // clamps to 0, and 6 or more also falls back to 0.
            int level = activity.orderInfo.getPlevel() - 1;
            levelIcon.setImageResource(icons[Math.max(0, level >= icons.length ? 0 : level)]);
        }

        TextView info = (TextView) view.findViewById(R.id.taxiCount);
        String html = String.format(activity.getResources().getString(R.string.taxiCount), activity.orderInfo.getPtaxicount());
        // The name and formatted count are joined by three spaces and parsed as HTML, so markup in
        // the resource renders.
        info.setText(Html.fromHtml(activity.orderInfo.getName() + "   " + html));
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Each call inflates a new view with no parent, so nothing is reused between markers.
        ViewGroup view = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.rabdetail_map_maker, null);
        fillInfoView(view);
        return view;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        ViewGroup view = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.rabdetail_map_maker, null);
        fillInfoView(view);
        return view;
    }
}
