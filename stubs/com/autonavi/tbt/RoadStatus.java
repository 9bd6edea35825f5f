// Stand-in for the AutoNavi TBT engine (com.autonavi.tbt.RoadStatus): the traffic state of a location code.
package com.autonavi.tbt;

public class RoadStatus {
    public int m_Status;
}
