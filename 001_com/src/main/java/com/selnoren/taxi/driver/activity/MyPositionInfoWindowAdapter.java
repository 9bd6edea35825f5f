/*
 * Builds AMap info-window views for the position screen; getInfoWindow always returns an inflated
 * view, so the null from getInfoContents is not used. The activity's own marker gets an address
 * pop-up. Any other marker's title is parsed as an index into activity.memberPositions, and the
 * matching member becomes selectedMember, its marker selectedMarker, with name, car number and
 * masked avatar filled in.
 */
package com.selnoren.taxi.driver.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.GroupChatMemberGPS;
import com.selnoren.taxi.driver.util.AvatarLoader;
import com.selnoren.taxi.util.BitmapUtils;
import com.selnoren.taxi.util.Logger;

/**
 * 群聊车友位置浮窗适配器
 */
class MyPositionInfoWindowAdapter implements AMap.InfoWindowAdapter {

    final GroupChatMyPositionActivity activity;

    MyPositionInfoWindowAdapter(GroupChatMyPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Logger.info("groupchat", " getInfoWindow() Marker ID = " + marker.getId());
        // Markers are matched by id against myMarker; every other marker is treated as a member
        // marker.
        if (marker.getId().equals(activity.myMarker.getId())) {
            // 我的位置
            activity.loadingView = LayoutInflater.from(activity).inflate(R.layout.driverinfo_position_pop, null);
            TextView addressText = (TextView) activity.loadingView.findViewById(R.id.tv_address);
            addressText.setText(activity.address);
            // 将透明抠图背景替换为透明色背景
            activity.loadingView.setBackgroundResource(R.color.alpha_black);
            return activity.loadingView;

        } else {
            // 群友的位置
            activity.panelView = LayoutInflater.from(activity).inflate(R.layout.driverinfo_pop_view, null);

            // 获取marker对应的成员
            int index = Integer.parseInt(marker.getTitle());
            // Before positions arrive, the pop-up layout is returned without its fields filled in.
            if (activity.memberPositions != null) {
                GroupChatMemberGPS gps = activity.memberPositions.get(index);
                if (gps != null) {
                    activity.selectedMember = gps;
                    // 关闭之前打开的infowindow
                    if (activity.selectedMarker != null) {
                        activity.selectedMarker.hideInfoWindow();
                    }
                    activity.selectedMarker = marker;
                    // 显示车友信息
                    TextView driverNameText = (TextView) activity.panelView.findViewById(R.id.tv_dname);
                    TextView carNoText = (TextView) activity.panelView.findViewById(R.id.tv_carno);
                    ImageView driverHeadImg = (ImageView) activity.panelView.findViewById(R.id.img_head_pic);
                    driverNameText.setText(gps.getDname());
                    carNoText.setText(gps.getCarno());
                    // AvatarLoader gets the activity cast to TextCallback, so the activity must
                    // implement it or the cast throws ClassCastException; the loaded bitmap is
                    // passed to loadMaskedBitmap with headIconBackground and the user_pic
                    // drawable.
                    driverHeadImg.setImageBitmap(BitmapUtils.loadMaskedBitmap(
                            new AvatarLoader((AvatarLoader.TextCallback) activity, gps.getDid()).load(),
                            activity.headIconBackground, R.drawable.user_pic, activity));
                    // 将透明抠图背景替换为透明色背景
                    activity.panelView.setBackgroundResource(R.color.alpha_black);
                }
            }
            return activity.panelView;
        }

    }
}
