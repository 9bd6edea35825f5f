package com.selnoren.taxi.driver.webkits;

import android.app.Activity;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selnoren.taxi.driver.networking.scanner.AnnotationClassFilter;
import com.selnoren.taxi.driver.networking.scanner.ClassScanner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 说明：javascript 对象 "webBinder"，把页面的调用分发给 @PluginInfo 插件，结果通过 JWebBinder.onResponse 返回页面
 */
public class WebBinder {

	final AtomicBoolean runAble = new AtomicBoolean(false);
	WebView webview = null;

	private Activity activity = null;
	private PluginHost host = null;
	private PluginHandler handler = null;
	private ExecutorService executor = null;

	/** 插件名称到插件类 */
	private Map<String, Class<?>> pluginClasses = new HashMap<String, Class<?>>();
	/** 已创建的插件 */
	private Map<String, JsPlugin> plugins = new HashMap<String, JsPlugin>();

	public WebBinder() {
		handler = new PluginHandler(this, Looper.getMainLooper());
	}

	/**
	 * 注册插件实例，页面按名称调用
	 */
	public void addPlugin(String name, JsPlugin plugin) {
		plugin.setHandler(handler);
		synchronized (plugins) {
			plugins.put(name, plugin);
		}
		if (runAble.get()) {
			plugin.init(activity, host);
		}
	}

	public void prepare(Activity activity, WebView webview, PluginHost host) {
		this.activity = activity;
		this.webview = webview;
		this.host = host;
		executor = Executors.newSingleThreadExecutor();

		ClassScanner scanner = new ClassScanner(activity);
		Iterator<String> iter = scanner.findClasses(new AnnotationClassFilter(
				"com.selnoren.taxi.driver.webkits.plugins", PluginInfo.class));
		while (iter.hasNext()) {
			try {
				Class<?> clazz = Class.forName(iter.next());
				pluginClasses.put(clazz.getAnnotation(PluginInfo.class).name(), clazz);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		scanner.clearCache();

		synchronized (plugins) {
			for (JsPlugin plugin : plugins.values()) {
				plugin.init(activity, host);
			}
		}
		runAble.set(true);
	}

	private JsPlugin findPlugin(String name) {
		synchronized (plugins) {
			JsPlugin plugin = plugins.get(name);
			if (null == plugin && pluginClasses.containsKey(name)) {
				try {
					plugin = (JsPlugin) pluginClasses.get(name).newInstance();
					plugin.setHandler(handler);
					plugin.init(activity, host);
					plugins.put(name, plugin);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return plugin;
		}
	}

	/**
	 * 页面调用：JWebBinder 以插件名称、json参数和回调ID调用
	 */
	@JavascriptInterface
	public void invoke(String method, String params, String callbackId) {
		if (!runAble.get()) {
			return;
		}
		JsPlugin plugin = findPlugin(method);
		if (null == plugin) {
			JsResult2 result = new JsResult2();
			result.setCode(404);
			handler.obtainMessage(1001, new JsCallback(callbackId, method, result)).sendToTarget();
			return;
		}
		plugin.enqueue(method, params, callbackId);
		PluginInfo info = plugin.getClass().getAnnotation(PluginInfo.class);
		if (null != info && info.async()) {
			executor.execute(plugin);
		} else {
			handler.post(plugin);
		}
	}

	public void release() {
		runAble.set(false);
		handler.removeCallbacksAndMessages(null);
		if (null != executor) {
			executor.shutdownNow();
		}
		synchronized (plugins) {
			for (JsPlugin plugin : plugins.values()) {
				plugin.reset();
			}
		}
	}
}
