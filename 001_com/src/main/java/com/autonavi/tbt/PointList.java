/*
 * Converts a flat array of interleaved coordinates into a list of map LatLng points.
 */
package com.autonavi.tbt;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PointList {
	public int m_Num;	
	public double[] m_Point;
	
	public List<LatLng> toLatLngs(){
		List<LatLng> latLngs = new ArrayList<LatLng>(m_Num / 2);
		
		for(int index = 0 ; index <  m_Num;index++){
			// Point i takes longitude from m_Point[2i] and latitude from m_Point[2i+1]. With m_Num
			// 2, {lon0, lat0, lon1, lat1} yields two points, so m_Point must hold at least 2 *
			// m_Num values.
			latLngs.add(new LatLng(m_Point[index * 2 + 1], m_Point[index * 2]));
		}
		
		return latLngs;
	}
}
