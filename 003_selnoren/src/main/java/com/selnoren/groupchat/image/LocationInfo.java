/*
 * Plain mutable holder of a latitude, a longitude and an address string.
 */
package com.selnoren.groupchat.image;

public final class LocationInfo {
    public double latitude;
    public double longitude;
    public String address;
}
