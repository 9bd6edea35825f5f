/*
 * Intercepts WebView URLs that start with tel: and dials the rest through CallHelper; handleUrl
 * returns true only for those URLs.
 */
package com.selnoren.taxi.driver.webkits;

import android.app.Activity;
import android.webkit.WebView;

import com.selnoren.taxi.driver.util.CallHelper;

public class TelLinkHandler {

	private final CallHelper telHelper;
	private final Activity activity;
	
	public TelLinkHandler(Activity activity){
		this.activity = activity;
		this.telHelper = new CallHelper(activity);
	}
	
	private void dialTel(String telUrl){
		// find tel: num
		String tel = "tel:";
		int i = telUrl.indexOf(tel);
		if(-1 != i){
			// For "tel:12345", i is 0 and the substring starts at 4, giving "12345"; anything
			// after the number, such as a query, is kept.
			String telNum = telUrl.substring(i + tel.length(), telUrl.length());
			telHelper.call(telNum);
		}
	}
	
	public boolean handleUrl(WebView view, String url){
		boolean handled = false;
		// tel:
		if(url.startsWith("tel:")){
			// handle dial tel
			handled = true;
			dialTel(url);
		}
		
		return handled;
	}
	
	
}
