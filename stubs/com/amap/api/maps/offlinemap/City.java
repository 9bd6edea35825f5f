// Stand-in for the AMap SDK (com.amap.api.maps.offlinemap.City): written from the app's calls only.
package com.amap.api.maps.offlinemap;

public class City {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
