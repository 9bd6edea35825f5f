/*
 * Render that shows a server trigger's web content in the host's notice layer, with a title bar, a
 * progress bar and a JavaScript bridge. attachHost must run first: it inflates the views, wires
 * PageViewClient and PageChromeClient, and starts the load. Those clients and PageHandler share
 * this page's package fields. A hidden page is revealed through showContent once loading
 * completes, or handed back to TriggerActions on timeout. isModal handles back presses, and
 * hideWithAnimation ends in host.stop.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.Trigger.TriggerActions;
import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;
import com.selnoren.taxi.driver.business.messages.trigers.VisableServerTriger;
import com.selnoren.taxi.driver.view.TitleBar;
import com.selnoren.taxi.driver.view.notice.NoticeLayer;
import com.selnoren.taxi.driver.webkits.PluginHost;
import com.selnoren.taxi.driver.webkits.SimpleWebView;
import com.selnoren.taxi.driver.webkits.WebBinder;
import com.selnoren.taxi.driver.webkits.notice.NoticeUrlResolver;
import com.selnoren.taxi.driver.webkits.plugins.WebBackMonitor;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class WebMessagePage extends BaseRender implements PluginHost {
	
	VisableServerTriger  visibleTrigger = null;
	protected RenderHost host = null;
	
	private SimpleWebView webView = null;
	boolean hasError = false;
	/**
	 * True until showContent runs. While it is set, a load error sends the timeout and a finished
	 * load schedules the reveal.
	 */
	boolean loadPending = true;
	protected boolean visible = false; 
	/**
	 * Delay added to the current time when a timed-out trigger is registered again: 15000 ms.
	 */
	long timeoutMillis = 15 * 1000;
	
	static final int showMessageId = 1009, timeoutMessageId = 1010;
	int showCount = 0;
	boolean loading = false;
	
	/**
	 * Runs on the main looper, so show and timeout messages touch views on the UI thread.
	 */
	Handler handler = new PageHandler(this, Looper.getMainLooper());
	
	
	protected ViewGroup rootView = null;
	ProgressBar progressBar = null;
	TitleBar titleBar = null;
	Map<String, String> titles = new HashMap<String, String>();
	private WebBinder binder = null;
	private WebBackMonitor backMonitor = null;
	
	public WebMessagePage(Context context, ServerTriger trigger) {
		super(context, trigger);
		visibleTrigger = (VisableServerTriger) trigger;
		// With feature 0x02 the page is visible from the start; without it the view stays hidden
		// until loading ends.
		visible = trigger.hasSuchFeature(0x02);
		fallbacks = new NoticeUrlResolver();
	}
	
	final void sendTimeout() {
		// Removing a queued show first stops a page that failed from appearing after it has timed
		// out.
		handler.removeMessages(showMessageId);
		handler.sendEmptyMessage(timeoutMessageId);
	}
	
	private Animation slideIn = null;
	NoticeUrlResolver fallbacks = null;
	@Override
	public void attachHost(RenderHost host) {
		this.host = host;
		
		NoticeLayer layer = host.getNoticeLayer();
		rootView = (ViewGroup) LayoutInflater.from(host.getContext()).inflate(R.layout.simplewebview, null);
		webView = (SimpleWebView) rootView.findViewById(R.id.webview);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		titleBar = (TitleBar) rootView.findViewById(R.id.titlebar);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(viewClient);
		binder = new WebBinder();
		// The binder is exposed to page script as "webBinder", with the back monitor registered
		// under the onBackPressed plugin name.
		binder.prepare((Activity)context, webView, this);
		backMonitor = new WebBackMonitor();
		binder.addPlugin("com.driver.page.onBackPressed", backMonitor);
		webView.addJavascriptInterface(binder, "webBinder");
		
		rootView.setVisibility( visible? View.VISIBLE : View.GONE); // first hidden
		layer.setNoticeView(rootView);
		loading = true;
		
		
		// With trigger data, the content URL is loaded by POST with the body "msgParam=" plus the
		// data in UTF-8; without data it is loaded by GET.
		if (visibleTrigger.hasData()) {
			byte [] postData = EncodingUtils.getBytes("msgParam=" + visibleTrigger.getData(), "UTF-8");
			webView.postUrl(visibleTrigger.getContent(), postData);
		} else {
			webView.loadUrl(visibleTrigger.getContent());
		}
		
		if(visible) {
			handler.sendEmptyMessage(showMessageId);
		}
	}
	
	@Override
	public void update(ServerTriger trigger) {
		super.update(trigger);
	}
	
	/**
	 * When this dialog is back pressed
	 */
	@Override
	public boolean isModal() {
		// Returns false only when the trigger has feature 8 and the web view has no history, which
		// leaves the back press to the caller. A back press taken by the script, or a step back in
		// history, keeps the page open. With feature 32 nothing happens; otherwise the page slides
		// out.
		boolean ret = true;
		boolean backPressHandled = false;
		if (backMonitor.notifyIfEnabled())
			backPressHandled = true;
		
		if (!backPressHandled) {
			if (webView.canGoBack()) {
				webView.goBackOrForward(-1);
			} else {
				if (visibleTrigger.hasSuchFeature(32)) {
				} else if (visibleTrigger.hasSuchFeature(8)) {
					ret = false;
				} else {
					// Close this dialog
					hideWithAnimation();
				}
			}
		} 
		
		return ret;
	}
	@Override
	public void closeAndExit() {
		dismiss();
	}
	@Override
	public void stop() {
		super.stop();
		webView.clearCache(false);
		binder.release();
		rootView.setVisibility(View.GONE);
	}
	
	protected void dismiss() {
		hideWithAnimation();
	}
	
	public void showWithAnimation() {
		slideIn = AnimationUtils.loadAnimation(host.getContext(), R.anim.fragment_slide_in);
		slideIn.setFillAfter(true);
		rootView.startAnimation(slideIn);
	}
	
	@SuppressLint("NewApi")
	public void hideWithAnimation() {
		if(slideIn!=null) {
			slideIn.cancel();
		}
		// With feature 8 the page stops at once without animation; otherwise the host stops when
		// the slide-out ends, through SlideOutListener.
		if (visibleTrigger.hasSuchFeature(8)) {
			webView.stopLoading();
			host.stop();
		}
		else {
			Animation slideOUt = AnimationUtils.loadAnimation(host.getContext(), R.anim.fragment_slide_out);
			slideOUt.setFillAfter(true);
			slideOUt.setAnimationListener(new SlideOutListener());
			rootView.startAnimation(slideOUt);
		}
	}
	
	private class SlideOutListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			WebMessagePage.this.webView.stopLoading();
			WebMessagePage.this.host.stop();
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	}
	
	
	class ConfirmListener implements DialogInterface.OnClickListener {
		private JsResult result = null;
		public ConfirmListener(JsResult r) {
			this.result = r;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			result.confirm();
		}
	}
	
	class CancelListener implements DialogInterface.OnClickListener {
		private JsResult result = null;
		public CancelListener(JsResult r) {
			this.result = r;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			result.cancel();
		}
	}

	@Override
	public String getData() {
		return visibleTrigger.getData();
	}

	@Override
	public TitleBar getTitlebar() {
		return titleBar;
	}
	
	protected void showContent() {
		// Clearing loadPending means later load completions only set visibility and errors no
		// longer send a timeout.
		loadPending = false;
		rootView.setVisibility(View.VISIBLE);
		start();
		TriggerActions.dismiss(visibleTrigger);
		showWithAnimation();
	}
	
	/**
	 * Field initializers run before the constructor body, so both clients exist before attachHost
	 * sets them on the web view.
	 */
	private WebViewClient viewClient = new PageViewClient(this);
	private WebChromeClient chromeClient = new PageChromeClient(this);

	@Override
	public WebView webview() {
		return webView;
	}

}
