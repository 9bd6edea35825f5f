/*
 * Maps a notice URL to a local page by its file name: hasPage checks the name against a copy of
 * NoticeUrls.urlMap, and resolve looks it up and passes the result to the app's formatUrl.
 */
package com.selnoren.taxi.driver.webkits.notice;

import com.selnoren.taxi.driver.App;

import java.util.HashMap;
import java.util.Map;

public class NoticeUrlResolver {

	private Map<String, String> urlMap = new HashMap<String, String>();
	
	public NoticeUrlResolver() {
		urlMap.putAll(NoticeUrls.urlMap);
	}
	
	private String fileName(String url){
		int end = url.indexOf("?");
		if(end < 0)
			end = url.length();
		int start = url.lastIndexOf("/", end) + 1;
		return url.substring(start, end);
	} 
	
	public boolean hasPage(String url){
		String fileName = fileName(url);
		return urlMap.containsKey(fileName);
	}
	
	public String resolve(String url){
		String fileName = fileName(url);
		// An unregistered name gives null here, which still goes to formatUrl; hasPage tells the
		// two cases apart beforehand.
		url = urlMap.get(fileName);
		url = App.getInstance2().formatUrl(url, true);
		return url;
	}
	
}
