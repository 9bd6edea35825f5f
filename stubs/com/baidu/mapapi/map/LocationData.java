// Stand-in for the Baidu map SDK v2 (com.baidu.mapapi.map.LocationData): written from the app's calls only.
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
}
