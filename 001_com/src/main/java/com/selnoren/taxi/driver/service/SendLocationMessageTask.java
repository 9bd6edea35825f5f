/*
 * Posts a location chat message to the server as a form and reports the outcome to the sender's
 * listener. It converts the GCJ-02 point to BD-09, rounds both values to six decimals, and adds
 * the user's did, the channel id, type 4 and the text. It then sends to the form URL built with
 * command 60009. Server code 0 gives 1; any other code, or a response that does not parse, gives
 * 0.
 */
package com.selnoren.taxi.driver.service;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.selnoren.taxi.config.HttpClient;
import com.selnoren.taxi.config.ServerConfig2;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.utils.UrlBuilder;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.GeoUtil;
import com.selnoren.taxi.util.JsonUtils;

import java.math.BigDecimal;

class SendLocationMessageTask implements Runnable {
    final ChatMessageSender sender;
    final double latitude;
    final double longitude;
    final String channelId;
    final Uri uri;
    final String text;

    SendLocationMessageTask(ChatMessageSender sender, double latitude, double longitude, String channelId,String text, Uri uri) {
        this.sender = sender;
        this.latitude = latitude;
        this.longitude = longitude;
        this.channelId = channelId;
        this.text = text;
        this.uri = uri;
    }

    @Override
    public void run() {
        Bundle locationData = new Bundle();
        // Arguments go longitude first, then latitude.
        GeoUtil.LatLng2 ll2 = GeoUtil.convert(GeoUtil.GeoType.GCJ02,GeoUtil.GeoType.BD09,longitude,latitude);
        double latitude2 = DeviceUtils.round(ll2.getLat(), 6, BigDecimal.ROUND_HALF_UP);
        double longitude2 = DeviceUtils.round(ll2.getLng(), 6, BigDecimal.ROUND_HALF_UP);
        locationData.putString("cmd", "60009");
        // Needs a logged-in user; if the user info is null, the task throws before any request and
        // the listener is never called.
        locationData.putString("did", App.getInstance2().getUserInfo().getDid());
        locationData.putString("cid", channelId);
        locationData.putString("type", String.valueOf(4));
        locationData.putString("lat", String.valueOf(latitude2));
        locationData.putString("lng", String.valueOf(longitude2));
        locationData.putString("txt", text);


        String urlst = new UrlBuilder().buildUrlWithCmd(ServerConfig2.getFormUrl(),
                "60009" );
        // Blocks the executor thread until the server replies; the raw reply is then logged at
        // error level with an empty tag.
        String jsonstr = HttpClient.sendText(urlst, locationData);
        Log.e("","response:" + jsonstr);
        ResponseBean response = JsonUtils.fromJson(jsonstr, ResponseBean.class);
        if (response != null) {
            int res = response.getCode() == 0 ? 1 : 0;
            if (sender.listener != null) {
                sender.listener.onMessageTransferFinished(res, uri);
            }
        } else if (sender.listener != null) {
            sender.listener.onMessageTransferFinished(0, uri);
        }
    }
}
