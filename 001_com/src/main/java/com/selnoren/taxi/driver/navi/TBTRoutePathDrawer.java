/*
 * Draws a turn-by-turn route on an AMap map and moves the car marker and camera along it.
 * setDepartPoint seeds a latitude/longitude bounding box, which drawRoute and extendExtremeValue
 * then grow and updateRoute rebuilds. updateCameraCenter and updateRoute turn that box into four
 * corners for MapCameraController.fitBounds. The route is drawn as a base polyline with
 * traffic-status polylines above it, both colored through NaviDrawableManager. A guide-mode field
 * switches between a north-up map view and a car-following view that turns with the heading, and a
 * handler message can delay that switch.
 */
package com.selnoren.taxi.driver.navi;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.tbt.LocationCode;
import com.autonavi.tbt.RoadStatus;
import com.autonavi.tbt.TBT;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.mapcamera.MapCameraController;
import com.selnoren.taxi.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class TBTRoutePathDrawer {

    private Polyline mWholePathPolyline;
    private List<Polyline> mRoadStatusPolylines;
    private NaviDrawableManager mDrawableManager;
    private LatLng mDepartPoint;
    private LatLng mDestPoint;
    private Marker mCarMarker;
    private Marker mDestinationMarker;
    private AMap mAMap;
    private double mMaxLat;
    private double mMaxLng;
    private double mMinLat;
    private double mMinLng;
    /**
     * Divisor for the extra latitude added above the bounding box. The default of 1 adds one full
     * latitude span.
     */
    private double mOffset = 1;
    private float mCurDirection;
    private Context mContext;
    /**
     * Starts in map mode. Only switchModeToCarNorth and switchModeToMapNorth change it.
     */
    private int mCurGuideMode = GUIDE_MODE_MAP;

    private static final int GUIDE_MODE_MAP = 0;
    private static final int GUIDE_MODE_CAR = 1;
    private static final float DEFAULT_ZOOM = 16;
    private static final float DEFAULT_BEARING = 35;
    private ScreenInfo mScreenInfo = new ScreenInfo(800, 480);
    /**
     * Message code posted to mHandler for a delayed mode switch. destroy and both mode-switch
     * methods remove it.
     */
    static final int SWITCH_TO_CARNORTH = 1002;
    private Marker mDirectionMarker;
    private MarkerOptions markerOption;
    /**
     * A single shared callback: each updateCarMarker call overwrites its position, so a finishing
     * animation applies the newest position.
     */
    CarMarkerCallback updateMarkerCallback = new CarMarkerCallback();
    Handler mHandler = new SwitchModeHandler(this);
    AMap.CancelableCallback switchToCarModeCallback = new MapCameraCallback(this);
    private static final int DEFAULT_ANIMATION_DURATION = 500;
    private static final int UPDATEMARKER_ANIMATION_DURATION = 800;

    private ScreenPoint screenCenter;
    public TBTRoutePathDrawer(AMap aMap, Context context, NaviDrawableManager drawableManager, ScreenInfo scrInfo) {
        mAMap = aMap;
        mDrawableManager = drawableManager;
        mRoadStatusPolylines = new ArrayList<Polyline>();
        this.mContext = context;
        if(scrInfo != null)
            mScreenInfo = scrInfo;
        // x comes from half the height and y from half the width. With the default 800 by 480,
        // this gives x 240 and y 400, the point passed to setPointToCenter.
        screenCenter = new ScreenPoint(mScreenInfo.getHeight()/2, mScreenInfo.getWidth()/2);
    }

    /**
     * Grows the box to include the point. It depends on the bounds having been seeded first,
     * either by setDepartPoint or by updateRoute's opposite extremes.
     */
    private void collectExtremeValue(double lat, double lng) {
        if (mMaxLat <= lat) {
            mMaxLat = lat;
        }
        if (mMinLat >= lat) {
            mMinLat = lat;
        }
        if (mMaxLng <= lng) {
            mMaxLng = lng;
        }
        if (mMinLng >= lng) {
            mMinLng = lng;
        }
    }

    /**
     * Removes the base route and every traffic-status polyline from the map; markers stay.
     */
    public void clearAllPolylines() {
        if (mWholePathPolyline != null) {
            mWholePathPolyline.remove();
            mWholePathPolyline = null;
        }
        for (int i = 0; i < mRoadStatusPolylines.size(); i++) {
            mRoadStatusPolylines.get(i).remove();
        }
        mRoadStatusPolylines.clear();
    }

    public void destroy(){
        // Only cancels a pending delayed mode switch; markers and polylines stay on the map.
        if(mHandler != null)
            mHandler.removeMessages(SWITCH_TO_CARNORTH);
    }

    /**
     * Needs setDepartPoint first. Each call adds another marker and keeps only the newest one in
     * mCarMarker.
     */
    public void drawDepartMarker() {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(mDepartPoint);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked));
        markerOption.draggable(false);
        markerOption.title(mDepartPoint.latitude + "");
        mCarMarker = mAMap.addMarker(markerOption);
        mCarMarker.setPerspective(true);
        mCarMarker.setAnchor(0.5f,0.5f);
    }

    /**
     * Needs setDestPoint first. Mode 0 picks one icon, and any other value picks the other.
     */
    public void drawDestMarker(int mode) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(mDestPoint);
        if(mode == 0)
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_user));
        else
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.order_icon_address_end));
        markerOption.draggable(false);
        mDestinationMarker = mAMap.addMarker(markerOption);
    }

    public void drawRoute(TBT routeData) {
        // The bounds must be seeded by setDepartPoint before route points are added to them.
        if (mDepartPoint == null) {
            throw new IllegalStateException("didn't call setDepartPoint() method before drawing route path!");
        }
        mAMap.setMapTextZIndex(0);

        List<LatLng> mapPathNodeList = new ArrayList<LatLng>();
        int iSegCount = routeData.getSegNum();
        for (int i = 0; i < iSegCount; i++) {
            double[] pathCoor = routeData.getSegCoor(i);
            if (pathCoor != null) {
                // Coordinates arrive as interleaved longitude/latitude pairs. For example, {116.1,
                // 39.9, 116.2, 40.0} yields LatLng(39.9, 116.1) and LatLng(40.0, 116.2). Stopping
                // at length - 1 drops a trailing unpaired value.
                for (int j = 0; j < pathCoor.length - 1; j += 2) {
                    mapPathNodeList.add(new LatLng(pathCoor[j + 1], pathCoor[j]));
                    collectExtremeValue(pathCoor[j + 1], pathCoor[j]);
                }
            }
        }

        // With no coordinates, nothing is drawn and road status is not updated, but the bounds
        // still hold the depart point.
        if (mapPathNodeList.size() > 0) {
            PolylineOptions routePolylineOption = new PolylineOptions().color(mDrawableManager.getColor(0)).addAll(
                    mapPathNodeList);
            Logger.info("route", routePolylineOption.getWidth()+" ");
            routePolylineOption.width(15);
            mWholePathPolyline = mAMap.addPolyline(routePolylineOption);
            // The base route sits at z-index 1, under the traffic-status polylines at 2.
            mWholePathPolyline.setZIndex(1);
            updateRoadStatus(routeData);
        }
        // the top edge of the bounds is stretched by the map view offset
        double m_v = (mMaxLat - mMinLat) / mOffset;

        List<LatLng> points = new ArrayList<LatLng>();
        points.add(new LatLng(mMinLat, mMinLng));
        points.add(new LatLng(mMinLat, mMaxLng));
        points.add(new LatLng(mMaxLat + m_v, mMinLng));
        points.add(new LatLng(mMaxLat + m_v, mMaxLng));
        // In car mode, posts SWITCH_TO_CARNORTH to mHandler to arrive after 2000 ms.
        if (mCurGuideMode == GUIDE_MODE_CAR) {
            mHandler.sendEmptyMessageDelayed(SWITCH_TO_CARNORTH, 2000L);
        }
    }

    /**
     * Needs both depart and destination points set, so that both ends fall inside the fitted box.
     */
    public void extendExtremeValue() {
        collectExtremeValue(mDepartPoint.latitude, mDepartPoint.longitude);
        collectExtremeValue(mDestPoint.latitude, mDestPoint.longitude);
    }

    public void setDepartDescription(String description) {
        // Sets the snippet on the destination marker. Does nothing if drawDestMarker has not run.
        if (mDestinationMarker != null) {
            mDestinationMarker.setSnippet(description);
        }
    }

    /**
     * Resets the bounding box to this single point, dropping any bounds gathered earlier.
     */
    public void setDepartPoint(LatLng departPoint) {
        mDepartPoint = departPoint;
        mMaxLat = departPoint.latitude;
        mMinLat = departPoint.latitude;
        mMaxLng = departPoint.longitude;
        mMinLng = departPoint.longitude;
    }

    public void setDestPoint(LatLng destPoint) {
        mDestPoint = destPoint;
    }

    public void setMapViewOffset(double offset) {
        this.mOffset = offset;
    }

    public void switchModeToCarNorth() {
        // Cancels any pending delayed switch so it cannot fire after this direct call. The mode is
        // already car if the check below throws.
        mHandler.removeMessages(SWITCH_TO_CARNORTH);
        mCurGuideMode = GUIDE_MODE_CAR;
        if(mCarMarker == null){
            throw new IllegalStateException("mCarMarker shall be inited before switchModeToCarNorth()!");
        }else {
            // The direction marker is built once: flat, centered, placed at the car and turned to
            // the current camera bearing.
            if(markerOption == null ||mDirectionMarker == null){
                markerOption = new MarkerOptions();
                markerOption.position( mCarMarker.getPosition());
                markerOption.perspective(true);
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(App.getInstance2().getResources(),
                        R.drawable.icon_coordinate_direction)));
                markerOption.anchor(0.5f,0.5f);
                markerOption.setFlat(true);
                mDirectionMarker = mAMap.addMarker(markerOption);
                mDirectionMarker.setRotateAngle(mAMap.getCameraPosition().bearing);
            }
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mDirectionMarker.setPosition(mCarMarker.getPosition());
            mDirectionMarker.setVisible(true);
            mAMap.setPointToCenter((int)screenCenter.getX(), (int)screenCenter.getY());
            mCarMarker.setRotateAngle(0);
            mCarMarker.setFlat(false);
            // CameraPosition takes target, zoom, tilt and bearing. So DEFAULT_BEARING sets a
            // 35-degree tilt, and the last heading from updateCarMarker sets the bearing.
            CameraPosition cp = new CameraPosition(mCarMarker.getPosition(),DEFAULT_ZOOM, DEFAULT_BEARING, mCurDirection);
            mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp), DEFAULT_ANIMATION_DURATION, switchToCarModeCallback);
        }
    }
    public void switchModeToCarNorthDelay() {
        // 3 × 500 gives a 1500 ms delay.
        mHandler.sendEmptyMessageDelayed(SWITCH_TO_CARNORTH, DEFAULT_ANIMATION_DURATION * 3);
    }
    public void switchModeToMapNorth() {
        mHandler.removeMessages(SWITCH_TO_CARNORTH);
        mCurGuideMode = GUIDE_MODE_MAP;
        mAMap.getUiSettings().setRotateGesturesEnabled(true);
        // The map returns to bearing 0, so the marker itself shows the heading as 360 minus it; a
        // heading of 90 gives 270. Needs mCarMarker from drawDepartMarker.
        mCarMarker.setRotateAngle(360-mCurDirection);
        mCarMarker.setFlat(true);
        if(mDirectionMarker != null)
            mDirectionMarker.setVisible(false);
        CameraPosition cp = new CameraPosition(mCarMarker.getPosition(),DEFAULT_ZOOM, 0, 0);
        mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp), DEFAULT_ANIMATION_DURATION, null);
    }

    /**
     * Returns at once if the controller is null. In car mode the corners are built but not fitted.
     */
    public void updateCameraCenter(boolean flag, MapCameraController cameraController) {
        if(cameraController == null)
            return;
        List<LatLng> points = new ArrayList<LatLng>();
        if(flag) {

            // With latitudes 39.90 to 39.92 and offset 2, the extra is 0.02 / 2 = 0.01, so the top
            // corners sit at 39.93.
            double m_v = (mMaxLat - mMinLat) / mOffset;

            points.add(new LatLng(mMinLat, mMinLng));
            points.add(new LatLng(mMinLat, mMaxLng));
            points.add(new LatLng(mMaxLat + m_v, mMinLng));
            points.add(new LatLng(mMaxLat + m_v, mMaxLng));
        }else{
            points.add(new LatLng(mMinLat, mMinLng));
            points.add(new LatLng(mMinLat, mMaxLng));
            points.add(new LatLng(mMaxLat, mMinLng));
            points.add(new LatLng(mMaxLat, mMaxLng));
        }
        if(mCurGuideMode != GUIDE_MODE_CAR) {
            cameraController.fitBounds(points);
        }
    }

    public void updateCarMarker(LatLng position, float direction, MapCameraController cameraController) {
        mCurDirection = direction;
        if (mCurGuideMode == GUIDE_MODE_CAR) {
            // Car mode needs the car marker, the position and the direction marker. If any is
            // missing, only the stored heading changes.
            if (mCarMarker != null && position != null && mDirectionMarker != null) {
                mCarMarker.setRotateAngle(0);
                mCarMarker.setPosition(position);
                mDirectionMarker.setPosition(position);
                updateMarkerCallback.setPosition(position);
                Logger.info("tbt", "update Carmarker: " + position + " direction: " + direction);
                // Keeps the current zoom and tilt and turns the bearing to the heading over 800
                // ms. The callback re-applies the position when the animation ends.
                CameraPosition cp = new CameraPosition(position,mAMap.getCameraPosition().zoom, mAMap.getCameraPosition().tilt, direction);
                mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp), UPDATEMARKER_ANIMATION_DURATION,
                        updateMarkerCallback);

            }
        } else {
            if (mCarMarker != null && position != null) {
                // Map mode rotates the marker instead of the camera, using the same
                // 360-minus-heading angle as switchModeToMapNorth.
                mCarMarker.setRotateAngle(360 - direction);
                mCarMarker.setPosition(position);
                LatLng middle = new LatLng(
                        (position.latitude+mDestPoint.latitude)/2,
                        (position.longitude+mDestPoint.longitude)/2
                );
            }
        }

    }
    /**
     * When a car-mode camera animation finishes, re-applies the upright angle and the latest
     * position to both markers. Both markers must exist by then, and cancellation does nothing.
     */
    class CarMarkerCallback implements AMap.CancelableCallback{
        private LatLng position;

        public void setPosition(LatLng position) {
            this.position = position;
        }

        @Override
        public void onFinish(){
            mCarMarker.setRotateAngle(0);
            mCarMarker.setPosition(position);
            mDirectionMarker.setPosition(position);
        }
        @Override
        public void onCancel(){}
    }

    /**
     * Old status lines are removed first. Then each segment's location codes that have a road
     * status and coordinates get a polyline colored by the status index, so values outside 0 to 3
     * get color 0.
     */
    public void updateRoadStatus(TBT routeData) {
        if (routeData != null) {
            try {
                for(int i = 0 ; i < mRoadStatusPolylines.size() ; i++){
                    mRoadStatusPolylines.get(i).remove();
                }
                mRoadStatusPolylines.clear();
                int iSegCount =routeData.getSegNum();
                for (int i = 0; i < iSegCount; i++) {
                    int iLocationCodeCount = routeData.getSegLocationCodeNum(i);
                    for (int j = 0; j < iLocationCodeCount; j++) {
                        LocationCode locationCode = routeData.getSegLocationCode(i, j);
                        if (locationCode != null) {
                            RoadStatus roadStatus = routeData.getRoadStatus(i, locationCode.m_Code);
                            // Codes without a status are skipped, so those stretches show only the
                            // base route.
                            if ( roadStatus == null) {
                                continue;
                            }
                            double[] locationCoor = routeData.getLocationCoor(i, j);
                            if(locationCoor != null){
                                List<LatLng> mapPathNodeList = new ArrayList<LatLng>(locationCoor.length / 2);
                                for (int k = 0; k < locationCoor.length; k += 2) {
                                    mapPathNodeList.add(new LatLng(locationCoor[k + 1], locationCoor[k]));
                                }
                                Polyline rsPolyline = mAMap.addPolyline(new PolylineOptions().color(
                                        mDrawableManager.getColor(roadStatus.m_Status)).addAll(mapPathNodeList));
                                rsPolyline.setZIndex(2);
                                mRoadStatusPolylines.add(rsPolyline);
                            }
                        }
                    }
                }
            }catch (NullPointerException e){
                // Polylines added before a NullPointerException stay on the map and in the list;
                // the rest of the rebuild is skipped.
                Log.e("TBT", "updateRoadStatus: " + e.getMessage(), e);
            }

        }
    }

    /**
     * Rebuilds the box from only the route still ahead, replacing bounds from setDepartPoint or
     * extendExtremeValue. Fits the camera to it outside car mode.
     */
    public void updateRoute(TBT routeData,
                                   MapCameraController cameraController, int segIndex, int coorIndex) {
        // Opposite extremes let the first point set all four bounds. Double.MIN_VALUE is positive,
        // hence -Double.MAX_VALUE. If no coordinates remain, these values stay.
        mMaxLat = -Double.MAX_VALUE;
        mMaxLng = -Double.MAX_VALUE;
        mMinLat = Double.MAX_VALUE;
        mMinLng = Double.MAX_VALUE;
        int segCount =routeData.getSegNum();
        for (int i = segIndex; i < segCount; i++) {
            double[] pathCoor = routeData.getSegCoor(i);
            // coorIndex is an array index within segment segIndex only. For example, 4 starts at
            // its third pair, and later segments start at 0.
            for(int j = (i == segIndex?coorIndex:0) ; pathCoor != null &&j < pathCoor.length - 1;j+=2){
                collectExtremeValue(pathCoor[j + 1], pathCoor[j]);
            }
        }
        double m_v = (mMaxLat - mMinLat) / mOffset;
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(new LatLng(mMinLat, mMinLng));
        points.add(new LatLng(mMinLat, mMaxLng));
        points.add(new LatLng(mMaxLat + m_v, mMinLng));
        points.add(new LatLng(mMaxLat + m_v, mMaxLng));
        if (mCurGuideMode != GUIDE_MODE_CAR) {
            cameraController.fitBounds(points);
        }
    }

    private class ScreenPoint{
        private float x;
        private float y;

        public ScreenPoint(float x,float y){
            this.x = x;
            this.y = y;
        }
        public float getX(){
            return x;
        }

        public float getY(){
            return y;
        }
    }


}
