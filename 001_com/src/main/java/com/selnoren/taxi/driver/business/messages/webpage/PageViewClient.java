/*
 * Web view client that reacts to load failures of a WebMessagePage.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnoren.taxi.util.Logger;

class PageViewClient extends WebViewClient {

	final WebMessagePage page;

	PageViewClient(WebMessagePage page) {
		this.page = page;
	}
	/*
	 * @see
	 * android.webkit.WebViewClient#onReceivedError(android.webkit.WebView,
	 * int, java.lang.String, java.lang.String)
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description,
				failingUrl);
		if (Logger.debugEnabled)
			Log.d("WebBinder", "failed\t" + failingUrl);
		// A failing URL that has a fallback reloads that fallback. Without one, a page not yet
		// shown times out. In both cases hasError is set, so the title bar later shows the default
		// title.
		if (page.fallbacks.hasPage(failingUrl)) {
			view.loadUrl(page.fallbacks.resolve(failingUrl));
		} else if (page.loadPending){
			page.sendTimeout();
		}
		page.hasError = true;
	}

}
