/*
 * Keeps the web screen's progress bar and title bar in step with page loading. Each non-blank page
 * title is cached by URL in pluginArgs, so a finished load can restore it, and while the error
 * page is showing the default title replaces any page title.
 */
package com.selnoren.taxi.driver.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selnoren.taxi.driver.R;

class LevelWebChromeClient extends WebChromeClient {
	final LevelActivity activity;

	LevelWebChromeClient(LevelActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Below 100 the bar stays visible and tracks progress; at 100 it is hidden and the title
		// is resolved.
		if (newProgress < 100) {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
		} else {
			activity.progressBar.setVisibility(View.GONE);
			String url = view.getUrl();
			if (activity.pluginArgs.containsKey(url)) {
				activity.titlebar.setTitle(activity.pluginArgs.get(url));
			} else {
				activity.titlebar.setTitle("");
			}

			// Checked after the cached title is set, so the error state overrides it; the web view
			// is shown only when no error is showing.
			if(activity.errorShowing) {
				activity.titlebar.setTitle(R.string.webviewactivity_default_title);
			} else {
				activity.showWebView();
			}
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if(activity.errorShowing) {
			activity.titlebar.setTitle(R.string.webviewactivity_default_title);
		} else {
			// Blank titles are not cached but are still shown: for a title of three spaces the map
			// is left unchanged and the title bar shows the spaces.
			if (!TextUtils.isEmpty(title.trim())) {
				activity.pluginArgs.put(view.getUrl(), title);
			}
			activity.titlebar.setTitle(title);
		}
	}
}
