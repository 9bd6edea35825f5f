// Stand-in for the Baidu map SDK v2 (com.baidu.mapapi.map.Overlay): something drawn over the map; kept in memory.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
