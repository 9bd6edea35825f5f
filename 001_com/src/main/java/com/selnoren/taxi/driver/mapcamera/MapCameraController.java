/*
 * Moves an AMap camera. fitBounds animates the view to enclose a list of points. applyRequest
 * records a request's mode and padding plus the box spanned by its start and end points, and
 * resets the step counter and the zoom to the map's maximum. bindMap must come before
 * applyRequest, which reads the bound map. LatLngBox computes the axis-aligned corners and centre
 * of a set of coordinates, and BoundsRequest carries the input to applyRequest.
 */
package com.selnoren.taxi.driver.mapcamera;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.selnoren.taxi.driver.navi.PositionSmoother;

import java.util.List;

public class MapCameraController {

    private boolean attached;
    private AMap map;
    private LatLngBox bounds;
    private int requestMode;
    private int requestPadding;
    private int stepIndex;
    private int zoomLevel;
    private int maxZoomLevel;
    
    public void bindMap(AMap aMap) {
        this.map = aMap;
        // Binding a map clears the attached flag.
        this.attached = false;
    }
    
    public void applyRequest(BoundsRequest request) {
        requestMode = request.requestMode;
        requestPadding = request.padding;
        // The box spans just the request's start and end points, in either order.
        bounds = LatLngBox.fromPoints(new LatLng[]{
           request.start.toLatLng(),request.end.toLatLng()     
        });
        stepIndex = 0;
        // Reads the bound map's maximum zoom, so bindMap must be called first. Both zoom fields
        // start at that value truncated to an int.
        maxZoomLevel = (int)map.getMaxZoomLevel();
        zoomLevel = (int)map.getMaxZoomLevel();
    }
    
    public void fitBounds(List<LatLng> points) {
        // Fewer than two points leaves the camera unchanged, and 150 is the padding passed with
        // the bounds. An IllegalArgumentException from building the bounds or animating is
        // swallowed, leaving the camera where it was.
        try {
            if(points != null && points.size() > 1) {
                LatLngBounds.Builder boundsBuilderer = new LatLngBounds.Builder();
                for(LatLng point:points) {
                    boundsBuilderer.include(point);
                }
                CameraUpdate update = CameraUpdateFactory.newLatLngBounds(boundsBuilderer.build(), 150);
                map.animateCamera(update);
            }
        } catch(IllegalArgumentException e) {
            
        }
    }
    
    /**
     * Axis-aligned box of coordinates with its four corners and centre; the no-argument
     * constructor leaves every field null.
     */
    public static class LatLngBox {
        private LatLng southeast;
        private LatLng southwest;
        private LatLng northeast;
        private LatLng northwest;
        private LatLng center;
        private double midLongitude(double longitude1, double longitude2) {
            // Midpoint computed as half the difference plus the first value, so 116.3 and 116.5
            // give 116.4.
            return (longitude2 - longitude1) / 2 + longitude1;
        }
        private double midLatitude(double latitude1, double latitude2) {
            return (latitude2 - latitude1) / 2 + latitude1;
        }
        
        public LatLngBox(){
            
        }
        
        public LatLngBox(LatLng southwest, LatLng southeast, LatLng northeast,
                LatLng northwest) {
            this.southeast = southeast;
            this.southwest = southwest;
            this.northeast = northeast;
            this.northwest = northwest;

            // The centre comes from the southwest and northeast corners only; the other two
            // corners are only stored.
            double longitude = midLongitude(this.southwest.longitude,
                    this.northeast.longitude);

            double latitude = midLatitude(this.southwest.latitude,
                    this.northeast.latitude);

            this.center = new LatLng(latitude, longitude);

        }
        
        public static LatLngBox fromPoints(LatLng[] latLng){
            if(latLng != null && latLng.length > 0){
                // Seeds min and max from the first point, then widens them over all points, the
                // first included. Null or empty input returns null.
                double minLat = latLng[0].latitude;
                double minLon = latLng[0].longitude;
                double maxLat = latLng[0].latitude;
                double maxLon = latLng[0].longitude;
                
                for(int i=0;i<latLng.length;i++){
                    if(minLat >= latLng[i].latitude){
                        minLat = latLng[i].latitude;
                    }
                    if(maxLat <= latLng[i].latitude){
                        maxLat = latLng[i].latitude;
                    }
                    if(minLon >= latLng[i].longitude){
                        minLon = latLng[i].longitude;
                    }
                    if(maxLon <= latLng[i].longitude){
                        maxLon = latLng[i].longitude;
                    }
                }
                
                // Corners combine the extremes. For example, points (39.9, 116.5) and (40.1,
                // 116.3) give southwest (39.9, 116.3), northeast (40.1, 116.5) and centre (40.0,
                // 116.4).
                LatLng southwest = new LatLng(minLat,minLon);
                LatLng southeast = new LatLng(minLat,maxLon);
                LatLng northwest = new LatLng(maxLat,minLon);
                LatLng northeast = new LatLng(maxLat,maxLon);
               return new LatLngBox(southwest, southeast, northeast, northwest);
            }
            
           return null;
        }
        
        @Override
        public String toString() {
            String res = "";
            // Prints only the southwest and northeast corners, which fix the whole box.
            res = "Southwest  = (" + southwest.latitude+ "," + southwest.longitude +")" + 
            "NorthEast = (" + northeast.latitude + "," + northeast.longitude + ")";
            return res;
        }
    }
    
    /**
     * Input to applyRequest; start and end are converted with toLatLng before the box is built.
     */
    public static class BoundsRequest {
        public int requestMode;
        public PositionSmoother.GeoPoint start;
        public PositionSmoother.GeoPoint end;
        public int padding;
    }
    
}
