/*
 * Routes page navigation in the web screen through its helper, and replaces the page with the
 * activity's error page when loading fails.
 */
package com.selnoren.taxi.driver.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnoren.taxi.config.ServerConfig2;

class LevelWebViewClient extends WebViewClient {
	final LevelActivity activity;

	LevelWebViewClient(LevelActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A true result means the helper took the URL, so the web view does not load it itself.
		if (activity.webViewHelper.handleUrl(view, url)) {
			return true;
		}

		return super
				.shouldOverrideUrlLoading(view, url);

	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
		view.stopLoading();// 停止加载当前页面
		// Clears what was drawn of the failed page before the error page is shown.
		view.clearView();
		ServerConfig2.currentServers().getFormUrl();
		activity.showErrorPage();
	}
}
