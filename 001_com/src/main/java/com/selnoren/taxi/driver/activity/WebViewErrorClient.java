/*
 * On a load error, stops loading, clears the view and shows the activity's error page; URL loads
 * are first offered to urlFliter, which can take them over.
 */
package com.selnoren.taxi.driver.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnoren.taxi.config.ServerConfig2;

class WebViewErrorClient extends WebViewClient {

	final WebViewActivity activity;

	WebViewErrorClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		view.stopLoading();
		view.clearView();
		ServerConfig2.currentServers().getFormUrl();
		activity.showErrorPage();

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// When handleUrl returns true, the WebView does not load the URL itself; otherwise the
		// default handling decides.
		if (activity.urlFliter.handleUrl(view, url)) {
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

}
