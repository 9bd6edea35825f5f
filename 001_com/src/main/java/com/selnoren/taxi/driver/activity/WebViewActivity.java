/*
 * Hosts a web page in a WebView with JavaScript enabled, opened through static helpers that pass
 * the title, URL and optional POST data as extras. onCreate loads the URL or posts the data,
 * records the opening URL, and exposes a WebBinder plugin bridge and a NativeInterface to page
 * scripts. The activity itself is the PluginHost, so plugins can reach its title bar, web view and
 * data. The back key first gives the page's back plugin a chance, then walks web history until the
 * opening page. A reload button and a delayed handler message switch between the web view and an
 * error layout.
 */
package com.selnoren.taxi.driver.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.registry.EntryPoint;
import com.selnoren.taxi.driver.business.messages.registry.Policy;
import com.selnoren.taxi.driver.view.TitleBar;
import com.selnoren.taxi.driver.webkits.PluginHost;
import com.selnoren.taxi.driver.webkits.TelLinkHandler;
import com.selnoren.taxi.driver.webkits.WebBinder;
import com.selnoren.taxi.driver.webkits.plugins.NativeInterface;
import com.selnoren.taxi.driver.webkits.plugins.WebBackMonitor;
import com.selnoren.taxi.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

@Policy(id="web", priority=2)
public class WebViewActivity extends BaseActivity implements View.OnClickListener,
		PluginHost {

	/**
	 * Extra holding the string 'true' or 'false'; onCreate turns it into titleLimitAble, and any
	 * other or missing value gives false.
	 */
	public static final String KEY_TITLE_LIMITABLE = "KEY_TITLE_LIMITABLE";
	
	
	public static final String KEY_TITLE = "title";
	public static final String KEY_URL = "url";
	public static final String KEY_DATA = "data";
	/**
	 * Message id for the delayed check after a manual reload.
	 */
	static final int WHAT_PAGE_RELOAD = 1000;

	boolean titleLimitAble = true;

	Map<String, String> titleMaps = new HashMap<String, String>();

	TelLinkHandler urlFliter = null;

	private String orginUrl = null;
	
	
	/**
	 * Set by showErrorPage and cleared on reload; the delayed handler message reads it to choose
	 * between the error layout and the web view.
	 */
	boolean pageLoadError = false;


	private WebBinder webBinder = null;
	
	WebBackMonitor backMonitor = null;

	private String httpurl;
	String titleStr;
	WebView webView;
	ProgressBar progressbar;

	/**
	 * Raw POST payload from the data extra; null or empty means a plain GET load.
	 */
	private String data = null;

	/**
	 * Closes the page. When the title equals the more_task string, it first broadcasts
	 * broadcast_accept_newtask tagged with this app instance's hashCode as AppCode, the same tag
	 * TokenExpireReceiver checks on its broadcasts.
	 */
	private void exit() {
		if (!TextUtils.isEmpty(titleStr)
				&& titleStr.equals(getString(R.string.more_task))) {
			Intent in = new Intent("broadcast_accept_newtask");
			in.putExtra("AppCode", TaxiApp.getInstance().hashCode());
			this.sendBroadcast(in);
		}
		finish();
	}

	/**
	 * 返回去掉查询参数后的URL
	 */
	private String getPreix(String url) {
		// Example: 'h/a.htm?id=3' gives 'h/a.htm'; a URL without '?' comes back unchanged.
		int pos = url.indexOf("?");
		String res = url;
		if (-1 != pos) {
			res = url.substring(0, pos);
		}
		return res;
	}

	/**
	 * 将打开时的URL和当前显示页面URL进行比对,
	 * 
	 * @return true 为打开时的URL，
	 * 
	 *         false 已经跳转到其他URL.
	 */
	final boolean inSameUrl() {
		// Both sides are cut at '?' and compared ignoring case, so a page with different query
		// parameters still counts as the opening page.
		return getPreix(webView.getUrl()).equalsIgnoreCase(getPreix(orginUrl));
	}

	/**
	 * 跳转操作，传入标题名称
	 */
	@EntryPoint
	public static void navToWebViewActivity(Activity activity, String url,
			String param) {
		// Branches are tested in order by substring and the first hit wins: for example, a URL
		// containing both 'task' and 'taxi' opens the task page. A URL matching none opens
		// nothing. Only 'rank' opens LevelActivity, with a slide-in animation.
		if (url.contains("account")) {
			startWebViewActivity(activity,
					activity.getString(R.string.personal_pay_bind), App
							.getInstance2().formatWebViewUrl(
									"withdraw/init.htm"));
		} else if (url.contains("coin")) {
			startWebViewActivity(activity,
					activity.getString(R.string.tv_coin_info), App
							.getInstance2().formatWebViewUrl(
									"gold.htm"));
		} else if (url.contains("rank")) {
			Intent intent = new Intent(activity,LevelActivity.class);
			intent.putExtra(KEY_TITLE, activity.getResources().getString(R.string.tv_level_info));
			intent.putExtra(KEY_URL, App.getInstance2().formatWebViewUrl(
					"level.htm"));
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.fragment_custom_right_in,
					R.anim.fragment_no_anim);
		} else if (url.contains("task")) {
			startWebViewActivity(activity,
					activity.getString(R.string.more_task), App
							.getInstance2().formatWebViewUrl(
									"driver_task_lst.htm"));
		} else if (url.contains("reward")) {
			startWebViewActivity(activity,
					activity.getString(R.string.more_award), App
							.getInstance2().formatWebViewUrl(
									"reward/sjwo_new_reward_week.htm"));
		} else if (url.contains("taxi")) {
			startWebViewActivity(activity,
					activity.getString(R.string.more_fee), App
							.getInstance2().formatWebViewUrl(
									"to_ac_trans_log_detail.htm"));
		}
	}

	/**
	 * 从其他窗口跳转,传入标题名称
	 * 
	 */
	public static void startWebViewActivity(Context activity, String title,
			String url) {
		// This overload accepts any Context, forces title limiting on and sets no transition.
		Logger.info("httpurl======" + url);
		Intent in = new Intent(activity, WebViewActivity.class);
		in.putExtra(KEY_TITLE, title);
		in.putExtra(KEY_URL, url);
		in.putExtra(KEY_TITLE_LIMITABLE, "true");
		activity.startActivity(in);
	}

	public static void startWebViewActivity(Context activity, String title,
			String url, String data) {
		// Casts the context to Activity for the transition, so callers must pass an Activity. No
		// KEY_TITLE_LIMITABLE is set, so titleLimitAble ends up false.
		Intent in = new Intent(activity, WebViewActivity.class);
		in.putExtra(KEY_TITLE, title);
		in.putExtra(KEY_URL, url);
		in.putExtra(KEY_DATA, data);
		activity.startActivity(in);
		((Activity) activity).overridePendingTransition(
				R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
	}

	public static void startWebViewActivity(Context activity, String title,
			String url, boolean titleMustLimitAble) {
		// Same Activity cast as above; the boolean is stored as the string 'true' or 'false'.
		Intent in = new Intent(activity, WebViewActivity.class);
		in.putExtra(KEY_TITLE, title);
		in.putExtra(KEY_URL, url);
		in.putExtra(KEY_TITLE_LIMITABLE, titleMustLimitAble ? "true" : "false");
		activity.startActivity(in);
		((Activity) activity).overridePendingTransition(
				R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
	}

	/**
	 * 完成JS的回调功能--关闭并退出
	 */
	@Override
	public void closeAndExit() {
		exit();
	}

	@Override
	public String getData() {
		// Lets plugins read the POST payload; null when no data extra was passed.
		return this.data;
	}

	@Override
	public TitleBar getTitlebar() {
		return titlebar;
	}

	@Override
	protected void initTitlebar() {
		super.initTitlebar();
		// The left title-bar button gets its own web-aware back handler in place of the base one.
		this.titlebar.setOnLeftBtnClickListener(new WebBackClickListener2(this));
	}

	@Override
	public void onClick(View v) {
		// Clears the error flag and reloads. Any earlier pending check is removed, so only one
		// check runs, 3000 ms after the latest tap.
		if (v == reloadButton) {
			// 重新加载页面按钮
			pageLoadError = false;
			webView.reload();
			handler.removeMessages(WHAT_PAGE_RELOAD);
			handler.sendEmptyMessageDelayed(WHAT_PAGE_RELOAD, 3000);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = this.getIntent();
		titleStr = it.getStringExtra(KEY_TITLE);
		httpurl = it.getStringExtra(KEY_URL);
		data = it.getStringExtra(KEY_DATA);
		titleLimitAble = "true".equalsIgnoreCase(it
				.getStringExtra(KEY_TITLE_LIMITABLE));
		// 记录打开时的URL，在判断是跳转到服务器端设置的首页还是其他页面。
		orginUrl = httpurl;

		setContentView(R.layout.webview_layout);
		progressbar = (ProgressBar) findViewById(R.id.progress);

		webView = (WebView) findViewById(R.id.simple_webview);
		WebSettings webSettings = webView.getSettings();
		webviewLayout = this.findViewById(R.id.webview_layout);
		errorLayout = this.findViewById(R.id.errorPage);
		reloadButton = (Button) findViewById(R.id.reLoad);
		urlFliter = new TelLinkHandler(this);

		/**
		 * 允许JS执行
		 */
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each load go to the network rather than the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webSettings.setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setLoadsImagesAutomatically(true);
		
		// Empty data means a GET. Otherwise the request is a POST whose body is built from
		// 'msgParam=' plus the data; for example, data 'x1' posts a body built from 'msgParam=x1'.
		if(TextUtils.isEmpty(data)){
			webView.loadUrl(httpurl);
		}else{
			byte[] postData = EncodingUtils.getBytes("msgParam="+data, "BASE64");
			webView.postUrl(httpurl, postData);
		}
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);
		webBinder = new WebBinder();
		backMonitor = new WebBackMonitor();
		// The back plugin is registered under this name before prepare binds the bridge to the
		// page, and onKeyDown asks it first.
		webBinder.addPlugin("com.driver.page.onBackPressed",backMonitor);
		initTitlebar();
		// Scripts reach the plugin bridge as webBinder and the title-bar helper as Native.
		webView.addJavascriptInterface(webBinder, "webBinder");
		webBinder.prepare(this, webView, this);
		reloadButton.setOnClickListener(this);
		
		webView.addJavascriptInterface(new NativeInterface(titlebar,this), "Native");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bridge bound in onCreate.
		webBinder.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When the page's back plugin reports that it handled the key, nothing else happens.
			// Otherwise web history is walked back, except that the opening URL or any page
			// containing sjwo.htm closes the screen. With no history the screen also closes, and
			// back is consumed in every case.
			if(!backMonitor.notifyIfEnabled()){
			if (webView.canGoBack()) {
				if (webView.getUrl().contains("sjwo.htm") || inSameUrl()) {
					exit();
				} else {
					webView.goBack();
				}
			} else {
				exit();
			}
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private WebChromeClient webChromeClient = new WebViewChromeClient(this);

	private WebViewClient webViewClient = new WebViewErrorClient(this);

	private Button reloadButton;
	private View errorLayout;
	private View webviewLayout;

	/**
	 * Dismisses the dialog and confirms the pending JsResult, which lets the waiting script
	 * continue.
	 */
	class ConfirmClickListener implements DialogInterface.OnClickListener {

		private JsResult jsResult = null;

		public ConfirmClickListener(JsResult jsResult) {
			this.jsResult = jsResult;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			jsResult.confirm();
		}

	}

	/**
	 * Dismisses the dialog and cancels the pending JsResult, so the waiting script sees the cancel
	 * answer.
	 */
	class CancelClickListener implements DialogInterface.OnClickListener {

		private JsResult jsResult = null;

		public CancelClickListener(JsResult jsResult) {
			this.jsResult = jsResult;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			jsResult.cancel();
		}

	}

	/**
	 * Shows the error layout with the default title, sets pageLoadError and drops any pending
	 * reload check.
	 */
	public void showErrorPage() {
		pageLoadError = true;
		handler.removeMessages(WHAT_PAGE_RELOAD);
		webviewLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		titlebar.setTitle(R.string.webviewactivity_default_title);
	}

	/**
	 * Brings the web view back without touching pageLoadError.
	 */
	public void switchWebViewFromError() {
		webviewLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	@Override
	public WebView webview() {
		return webView;
	}

	/**
	 * Runs on the main looper, so the delayed reload check may touch views. Example: after a
	 * reload tap, the error layout stays 3000 ms later if pageLoadError was set again; otherwise
	 * the web view returns.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_PAGE_RELOAD:
				if (pageLoadError) {
					showErrorPage();
				} else {
					switchWebViewFromError();
				}
				break;
			}
		}
	};

}
