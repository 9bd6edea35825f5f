/*
 * Drives the web screen's progress bar and title bar. While a page loads, the bar shows the
 * percentage. Once loading ends or a title arrives, the page title is recorded per URL in the
 * activity's titleMaps and shown, shortened by FileNameUtil.ellipsizeText when titleLimitAble is
 * set. Whenever the activity's pageLoadError flag is set, the default title replaces any page
 * title.
 */
package com.selnoren.taxi.driver.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.FileNameUtil;

class ChannelWebChromeClient extends WebChromeClient {
    final ChannelWebViewActivity activity;

    ChannelWebChromeClient(ChannelWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // Below 100 the bar shows the percentage; at 100 it is hidden and the title is settled.
        if (newProgress < 100) {
            activity.progressbar.setVisibility(View.VISIBLE);
            activity.progressbar.setProgress(newProgress);
        } else {
            activity.progressbar.setVisibility(View.GONE);
            String url = view.getUrl();
            String title = view.getTitle();
            // Blank or all-space titles are not stored, so an earlier usable title for the same
            // URL is kept.
            if (title != null && !TextUtils.isEmpty(title.trim())) {
                activity.titleMaps.put(url, title);
            }
            // An empty title is shown when this URL never had a usable title.
            if (activity.titleMaps.containsKey(url)) {
                activity.titlebar.setTitle(activity.titleLimitAble ? FileNameUtil.ellipsizeText(activity.titleMaps
                        .get(url)) : activity.titleMaps.get(url));
            } else {
                activity.titlebar.setTitle("");
            }
            // This check runs last, so an error overrides the title that was just set; without an
            // error, the activity is asked to switch from its error view back to the web view.
            if (activity.pageLoadError) {
                activity.titlebar.setTitle(R.string.webviewactivity_default_title);
            } else {
                activity.switchWebViewFromError();
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity.pageLoadError) {
            activity.titlebar.setTitle(R.string.webviewactivity_default_title);
        } else {
            // Only non-blank titles are remembered, but the title bar still shows the received
            // title even when it is blank.
            if (!TextUtils.isEmpty(title.trim())) {
                activity.titleMaps.put(view.getUrl(), title);
            }
            activity.titlebar.setTitle(activity.titleLimitAble ? FileNameUtil.ellipsizeText(title) : title);
        }
    }
}
