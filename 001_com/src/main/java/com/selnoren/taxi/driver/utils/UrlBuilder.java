package com.selnoren.taxi.driver.utils;

import android.os.Build;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;

import java.net.URLEncoder;

/**
 * 给请求地址加上公共参数：osver、cmd（有命令号时）、ts，以及司机所在城市 city。
 */
public class UrlBuilder {

    public String buildUrl(String url) {
        return build(url, null);
    }

    public String buildUrl(String url, Envelope envelope) {
        return build(url, envelope == null ? null : String.valueOf(envelope.getType()));
    }

    public String buildUrlWithCmd(String url, String cmd) {
        return build(url, cmd);
    }

    public String buildCmdUrl(String url, Envelope envelope) {
        return buildUrl(url, envelope);
    }

    private String build(String url, String cmd) {
        StringBuilder builder = new StringBuilder(url);
        builder.append(url.contains("?") ? '&' : '?');
        builder.append("osver=").append(Build.VERSION.RELEASE);
        if (!TextUtils.isEmpty(cmd) && !url.contains("cmd=")) {
            builder.append("&cmd=").append(cmd);
        }
        builder.append("&ts=").append(System.currentTimeMillis());
        UserInfo userInfo = App.getInstance2() == null ? null : App.getInstance2().getUserInfo();
        DriverUser driver = userInfo == null ? null : userInfo.getDriverInfo();
        if (driver != null && !TextUtils.isEmpty(driver.getCity())) {
            try {
                builder.append("&city=").append(URLEncoder.encode(driver.getCity(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * 最近一次定位的参数，如 "lat=30.1&lng=120.2"；没有定位时为空串。
     */
    public static String getLocationParams() {
        AMapLocation location = App.getInstance2().getLocation();
        if (location == null) {
            return "";
        }
        return "lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
    }
}
