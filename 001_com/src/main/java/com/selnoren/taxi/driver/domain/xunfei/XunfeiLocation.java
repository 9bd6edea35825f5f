/*
 * Holds one location as eleven strings: type, country, province, city, area, region, street, the
 * address strings provinceAddr, cityAddr and areaAddr, and poi. XunfeiSlots uses it for both
 * startLoc and endLoc. Nothing here checks or links the fields, so any of them may be null on its
 * own.
 */
package com.selnoren.taxi.driver.domain.xunfei;

public class XunfeiLocation {
    private String type;
    private String country;
    private String province;
    /**
     * area and areaAddr, province and provinceAddr, and city and cityAddr are separate fields;
     * setting one of a pair leaves the other unchanged.
     */
    private String area;
    private String areaAddr;
    private String provinceAddr;
    private String street;
    private String city;
    private String region;
    private String cityAddr;
    private String poi;

    public String getArea() {
        return area;
    }

    public String getAreaAddr() {
        return areaAddr;
    }

    public String getCity() {
        return city;
    }

    public String getCityAddr() {
        return cityAddr;
    }

    public String getCountry() {
        return country;
    }

    public String getPoi() {
        return poi;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceAddr() {
        return provinceAddr;
    }

    public String getRegion() {
        return region;
    }

    public String getStreet() {
        return street;
    }

    public String getType() {
        return type;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaAddr(String areaAddr) {
        this.areaAddr = areaAddr;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityAddr(String cityAddr) {
        this.cityAddr = cityAddr;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceAddr(String provinceAddr) {
        this.provinceAddr = provinceAddr;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * This type is separate from the type field in XunfeiSlots; each object keeps its own.
     */
    public void setType(String type) {
        this.type = type;
    }

}
