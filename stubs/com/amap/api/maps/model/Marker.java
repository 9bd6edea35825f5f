// Stand-in for the AMap SDK (com.amap.api.maps.model.Marker): a marker kept in memory by the stand-in AMap.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public final class Marker {
    private final AMap map;
    private final String id;
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private String title;
    private String snippet;
    private boolean perspective;
    private boolean flat;
    private boolean visible;
    private boolean infoWindowShown;
    private float rotateAngle;

    public Marker(AMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.position = options.position;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.title = options.title;
        this.snippet = options.snippet;
        this.perspective = options.perspective;
        this.flat = options.flat;
        this.visible = options.visible;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public void setPerspective(boolean perspective) {
        this.perspective = perspective;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        map.removeMarker(this);
    }

}
