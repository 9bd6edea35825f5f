// Stand-in for the Baidu map SDK v2 (com.baidu.mapapi.map.MKOLSearchRecord): a city of the offline map catalogue.
package com.baidu.mapapi.map;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int size;
}
