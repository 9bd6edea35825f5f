/*
 * Same dispatch as the page-nav plugin, except that when type is 2 the content is treated as a
 * page ID and mapped through SystemEventConfiger.EventPageMap.pageNames before dispatch.
 * Unregistered IDs map to "0". The mapping is copied once per thread on first use and then reused.
 */
package com.selnoren.taxi.driver.webkits.plugins;

import android.content.Context;
import android.util.Log;

import com.selnoren.taxi.driver.business.messages.action.PolicyDispatcher;
import com.selnoren.taxi.driver.events.SystemEventConfiger;
import com.selnoren.taxi.driver.webkits.JsPlugin;
import com.selnoren.taxi.driver.webkits.JsResult2;
import com.selnoren.taxi.driver.webkits.PluginHost;
import com.selnoren.taxi.driver.webkits.PluginInfo;
import com.selnoren.taxi.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用需要注册页面ID，避免逻辑错误
 */
@PluginInfo(name = "com.driver.page.jump")
public class PageRoutePlugin extends JsPlugin {

	/**
	 * Each thread that runs execute builds its own copy on first use, and that copy does not see
	 * later changes to pageNames.
	 */
	private static ThreadLocal<Map<String, String>> pageMappingCache = new ThreadLocal<Map<String, String>>();

	private PolicyDispatcher sender = null;

	private String resolvePage(String id) {
		Map<String, String> pageMapping = pageMappingCache.get();
		if (pageMapping == null) {
			pageMapping = loadPageMapping();
			pageMappingCache.set(pageMapping);
		}
		if (pageMapping.containsKey(id)) {
			return pageMapping.get(id);
		} else {
			// 未注册的页面ID返回 "0"
			return "0";
		}
	}
	
	/**
	 * Copies pageNames instead of referencing it, so the cached map stays fixed once built.
	 */
	private Map<String, String> loadPageMapping(){
		HashMap<String, String> pageMaps = new HashMap<String, String>();
		pageMaps.putAll(SystemEventConfiger.EventPageMap.pageNames);
		if (Logger.debugEnabled) Log.d("webkit", "iniLlocalPageMapping"+pageMaps.toString());
		return pageMaps;
	}

	@Override
	public void init(Context context, PluginHost host) {
		sender = new PolicyDispatcher(context);
	}

	@Override
	public void reset() {

	}

	@Override
	public JsResult2 execute(JSONObject params) {
		String content = null;
		String param = null;
		int type = 0;
		int requireValid = 1;// 默认需要验证
		try {
			// A missing content leaves it null, so for type 2 resolvePage(null) looks up a null
			// key and, unless that key is registered, yields "0".
			content = params.getString("content");
			type = params.has("type") ? params.getInt("type") : 0;// 默认为 0
			param = params.has("data") ? params.getString("data") : null;
			requireValid = params.has("requireValid") ? params.getInt("requireValid") : 1;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// type 为 2 时 content 是本地页面ID，需要映射
		String url = 2 == type ? resolvePage(content) : content;
		sender.dispatchWithFlag(type, url, param, 1 == requireValid);
		return new JsResult2();
	}
}
