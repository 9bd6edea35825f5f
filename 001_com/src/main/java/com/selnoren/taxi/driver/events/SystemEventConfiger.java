/*
 * Holds static lookup data for events: a table from numeric page codes to page names, and a check
 * on whether a trigger has a stop time.
 */
package com.selnoren.taxi.driver.events;

import com.selnoren.taxi.driver.business.messages.trigers.OptionTriger;

import java.util.HashMap;
import java.util.Map;

public class SystemEventConfiger {

	/*
	 * 页面名称映射类
	 * 
	 */
	public static class EventPageMap {
		/**
		 * Keyed by the page code as a string, so "10" gives "main". The table is filled once when
		 * the class loads, and get returns null for any code not listed.
		 */
		public static Map<String, String> pageNames = new HashMap<String, String>();
		static {
			pageNames.put("10", "main");
			pageNames.put("16", "carmanage");
			pageNames.put("17", "channel");
			pageNames.put("13", "more-persion");
			pageNames.put("21", "more-set");
			pageNames.put("11", "more");
			pageNames.put("14", "modphone");
			
			pageNames.put("33", "web-taxi");
			pageNames.put("32", "web-reward");
			pageNames.put("30", "web-task");
			pageNames.put("26", "web-rank");
			pageNames.put("25", "web-coin");
			pageNames.put("24", "web-kpoint");
			pageNames.put("8", "web");
			pageNames.put("15", "registinfo");
			pageNames.put("19", "record");
			pageNames.put("12", "recommend");
			pageNames.put("18", "online");
			pageNames.put("20", "noticecenter");
			pageNames.put("23", "channel-rank");
		}
	}
	
	public static class TriggerChecker {
		
		/**
		 * True only when stop() is strictly positive; zero or a negative value means no stop time.
		 */
		public static boolean hasStopTime(OptionTriger triger) {
			return triger.stop() > 0;
		}
	}
	
}
