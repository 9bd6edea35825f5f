/*
 * Hooks the channel web view's loading. On a load error it stops loading, clears the view and has
 * the activity show its error page. Each navigation is first offered to the activity's URL filter.
 */
package com.selnoren.taxi.driver.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnoren.taxi.config.ServerConfig2;

class ChannelWebViewClient extends WebViewClient {

    final ChannelWebViewActivity activity;

    ChannelWebViewClient(ChannelWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Handle the error
        view.stopLoading();
        view.clearView();
        ServerConfig2.currentServers().getFormUrl();
        activity.showErrorPage();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When the filter handles the URL, true is returned and the web view does not load it
        // itself; otherwise the default decision applies.
        return activity.urlFliter.handleUrl(view, url) || super.shouldOverrideUrlLoading(view, url);
    }
}
