// Stand-in for the AMap search SDK (com.amap.api.services.route.BusRouteResult): the code only names the type.
package com.amap.api.services.route;

public class BusRouteResult {
}
