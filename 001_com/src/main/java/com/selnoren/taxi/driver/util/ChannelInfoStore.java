/*
 * Persists one ChannelInfo as JSON under a single key in a private preferences file, through
 * static synchronized get, save and clear methods that share that key.
 */
package com.selnoren.taxi.driver.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.response.ChannelInfo;
import com.selnoren.taxi.util.JsonUtils;

public class ChannelInfoStore {
	
	/**
	 * Captured when the class loads, so App.getInstance2 must already return the application by
	 * then.
	 */
	private static App app = App.getInstance2() ;	
	
	public synchronized static ChannelInfo getChannelInfo(){
		SharedPreferences preferences = app.getSharedPreferences("com.selnoren.taxi.driver.channeltalk", Context.MODE_PRIVATE);
		String infoJson = preferences.getString("com.selnoren.taxi.driver.channelinfo", "") ;
		// Reads whatever JSON was last committed; the save and clear methods write with commit, so
		// their value is stored by the time they return.
		return JsonUtils.fromJson(infoJson, ChannelInfo.class) ;
	}
	
	public synchronized static void saveChannelInfo(ChannelInfo info){
		SharedPreferences preferences = app.getSharedPreferences("com.selnoren.taxi.driver.channeltalk", Context.MODE_PRIVATE);
		preferences.edit().putString("com.selnoren.taxi.driver.channelinfo", JsonUtils.toJson(info)).commit() ;
	}
	
	public synchronized static void clearChannelInfo(){
		SharedPreferences preferences = app.getSharedPreferences("com.selnoren.taxi.driver.channeltalk", Context.MODE_PRIVATE);
		// Clears by writing an empty string under the key rather than removing it.
		preferences.edit().putString("com.selnoren.taxi.driver.channelinfo", "").commit() ;
	}
}
