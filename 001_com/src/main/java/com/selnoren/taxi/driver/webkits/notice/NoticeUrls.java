/*
 * Holds the static, mutable table from notice file name to the bundled asset page it opens, filled
 * once when the class loads.
 */
package com.selnoren.taxi.driver.webkits.notice;

import java.util.HashMap;
import java.util.Map;

public class NoticeUrls {
	
	public static Map<String, String> urlMap = new HashMap<String, String>();  

	 
	static{
		//消息详情页
		urlMap.put("detail.htm", "file:///android_asset/web/driver_notice/d_notice_details.html");
	}
	 
}
