// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeAddress): written from the app's calls only.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final StreetNumber streetNumber;
    private final String building;
    private final String neighborhood;
    private final List<PoiItem> pois;

    public RegeocodeAddress(StreetNumber streetNumber, String building, String neighborhood, List<PoiItem> pois) {
        this.streetNumber = streetNumber;
        this.building = building;
        this.neighborhood = neighborhood;
        this.pois = pois;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }

    public String getBuilding() {
        return building;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
