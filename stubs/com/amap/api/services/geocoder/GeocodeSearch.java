// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeSearch): there is no AMap server, so a
// reverse geocode answers from its input: no street or building, one nearby point named by its coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int errorCode);

        void onGeocodeSearched(GeocodeResult result, int errorCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        List<PoiItem> pois = new ArrayList<PoiItem>();
        pois.add(new PoiItem("", query.getPoint(), String.format("%.6f,%.6f", query.getPoint().getLatitude(), query.getPoint().getLongitude()), ""));
        return new RegeocodeAddress(null, "", "", pois);
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, getFromLocation(query)), 0);
                }
            }
        });
    }
}
