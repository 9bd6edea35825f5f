// Stand-in for the AutoNavi TBT engine (com.autonavi.tbt.CarLocation): the car position the engine reports.
package com.autonavi.tbt;

public class CarLocation {
    public double m_Longitude;
    public double m_Latitude;
    public int m_CarDir;

    @Override
    public String toString() {
        return "CarLocation [m_Longitude=" + m_Longitude + ", m_Latitude=" + m_Latitude + ", m_CarDir=" + m_CarDir + "]";
    }
}
