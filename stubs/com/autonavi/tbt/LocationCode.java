// Stand-in for the AutoNavi TBT engine (com.autonavi.tbt.LocationCode): a traffic location code of a route segment.
package com.autonavi.tbt;

public class LocationCode {
    public int m_Code;
}
