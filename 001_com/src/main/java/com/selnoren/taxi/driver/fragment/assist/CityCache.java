package com.selnoren.taxi.driver.fragment.assist;

/**
 * The city the settings page last showed offline map data for, and whether a change of the
 * driver's city is still being applied.
 */
class CityCache {

    private String cachedCity = "";
    private boolean cityUpdating;

    String getCachedCity() {
        return cachedCity;
    }

    /** A new city marks the cache as updating until setCityUpdating(false). */
    void setCachedCity(String city) {
        cachedCity = city == null ? "" : city;
        cityUpdating = true;
    }

    boolean isCityUpdating() {
        return cityUpdating;
    }

    void setCityUpdating(boolean updating) {
        cityUpdating = updating;
    }
}
