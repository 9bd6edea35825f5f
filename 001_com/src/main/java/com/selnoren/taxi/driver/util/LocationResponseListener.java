/*
 * Handles replies to PassengerLocationReporter's location requests. It parses the text payload,
 * stops further polling when the server marks the trip over, converts the BD09 coordinate to GCJ02
 * and passes it to the reporter's callback. Requests are never retried and the listener never
 * reports itself stopped.
 */
package com.selnoren.taxi.driver.util;

import com.amap.api.maps.model.LatLng;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.response.PsgLocationResponse;
import com.selnoren.taxi.util.GeoUtil;
import com.selnoren.taxi.util.Logger;

class LocationResponseListener implements TransactionListener{

    final PassengerLocationReporter owner;

    LocationResponseListener(PassengerLocationReporter owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(int i, TransactionResult transactionResult) {
        // With no callback set, the reply is not parsed at all, so even an isover flag is not
        // acted on.
        if (owner.callback != null){
            TextPacket textPacket = (TextPacket) transactionResult.getResponse();
            Logger.debug("PsgLocation", "http psgLoc response: " + textPacket.getPayload());
            PsgLocationResponse response = textPacket.parse(PsgLocationResponse.class);
            if (response != null && response.getCode() == 0 &&
                    response.getResult() != null){
                // Removing the pending tick 10 and setting paused stops the polling cycle, because
                // scheduleReport then refuses to post. The location is still delivered below.
                if (response.getResult().getIsover() == 1){
                    owner.handler.removeMessages(10);
                    owner.paused = true;
                }
                GeoUtil.LatLng2 location = GeoUtil.convert(GeoUtil.GeoType.BD09, GeoUtil.GeoType.GCJ02,
                        response.getResult().getLng(), response.getResult().getLat());
                // The status passed is always 0. convert takes (lng, lat), while LatLng takes
                // (lat, lng).
                owner.callback.onLocation(0, new LatLng(location.getLat(), location.getLng()));
            }
        }
    }

    @Override
    public boolean isStopped() {
        return false;
    }

    @Override
    public boolean supportsRetry() {
        return false;
    }
}
