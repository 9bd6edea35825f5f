// Stand-in for the AMap SDK (com.amap.api.maps.MapsInitializer): written from the app's calls only.
package com.amap.api.maps;

public final class MapsInitializer {
    /** Folder for map data (offline city packages); null means the default. */
    public static String sdcardDir;

    private MapsInitializer() {
    }
}
