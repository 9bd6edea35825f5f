// Stand-in for the Baidu map SDK v2 (com.baidu.mapapi.map.MKOLUpdateElement): the local state of an offline city.
package com.baidu.mapapi.map;

public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    /** 1 downloading, 2 waiting, 3 paused, 4 finished. */
    public int status;
    /** Percent downloaded. */
    public int ratio;
    public int size;
    public int serversize;
}
