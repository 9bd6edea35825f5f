/*
 * Plain data holder for one turn-by-turn guidance snapshot. It carries the car marker's
 * coordinates and heading, the current and next road names, and the segment, link and point
 * indices that place the car on the route. It also holds the remaining distance and time to the
 * segment end and to the route end, camera and road speed limits, and the distance to the nearest
 * service area or toll station.
 */
package com.autonavi.tbt;

public class DGNaviInfor {
	public double m_Latitude;                      //车标位置纬度
	public double m_Longitude;                     //车标位置经度
	public String m_CurRoadName;                   //当前道路名称
	public String m_NextRoadName;                  //下一道路名称
	public int m_CarDirection;                     //车标角度
	public int m_CurSegNum;                        //当前路段索引号
	public int m_CurLinkNum;                       //当前路段中当前道路索引号
	public int m_CurPointNum;		               //当前点索引号
	public int m_Icon;                             //下一路口转向意图
	public int m_RouteRemainDis;                   //当前位置到整个路径终点距离
	public int m_RouteRemainTime;		           //当前位置到整个路径终点时间
	public int m_SegRemainDis;                     //当前位置到该路段终点距离
	public int m_SegRemainTime;                    //当前位置到该路段终点时间
	public int m_CameraDist;                       //摄像头距离
	public int m_CameraType;                       //摄像头类型
	public int m_CameraSpeed;                      //摄像头限速值
	public int m_LimitedSpeed;                     //道路限速
	public int m_Type;
	public int m_SAPADist;                         //距离最近的服务区/收费站的距离
}
