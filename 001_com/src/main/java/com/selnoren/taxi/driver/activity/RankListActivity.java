/*
 * Shows a ranking web page and lets the driver share their ranking value. The WebView loads
 * rangeUrl and handles every link itself: links on rangeUrl's host over http or https stay in the
 * view, and other links go to the system through ACTION_VIEW. When a ranking page finishes
 * loading, injected JavaScript hands the page's HTML to the local_obj bridge, which pulls the
 * ranking_ipt input's value into rankInfo, and the share button sends that value in an intent. The
 * loading dialog closes when a page finishes or the activity stops.
 */
package com.selnoren.taxi.driver.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.DebugLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RankListActivity extends ChannelBaseActivity {
    WebView webView;
    View sharePanel;
    /**
     * 网络载入动画
     */
    private ProgressDialog loadingDialog;

    private String rankInfo;

    /**
     * isRankingPage compares the host of this URL against each target.
     */
    private String rangeUrl = App.getInstance2().formatRankingListUrl("range.htm");

    final class InJavaScriptLocalObj {
        /**
         * Keeps the text between the first value=" and the next quote in the first match. For
         * example, <input id="ranking_ipt" value="12"> gives "12". With no match, rankInfo keeps
         * its previous value.
         */
        private void parseRankingInfo(String html, String pattern) {
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(html);
            if (m.find()) {
                String inputStr = m.group();
                int first = inputStr.indexOf("value=\"");
                // The offset 7 is the length of value=" so the closing-quote search starts inside
                // the value.
                int last = inputStr.indexOf("\"", first + 7);
                rankInfo = inputStr.subSequence(first + 7, last).toString();
            }
        }

        @JavascriptInterface
        public void showSource(String html) {
            parseRankingInfo(html, "<input[^>]*id=\"ranking_ipt\"[^>]*value=[^>]*>");
        }
    }

    private boolean isRankingPage(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(rangeUrl);
        String scheme = target.getScheme();
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void initTitlebar() {
        super.initTitlebar();
        titlebar.setTitleStyle();
        titlebar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button walks the WebView history first, like the back key.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                finish();
                overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_list_layout);
        sharePanel = findViewById(R.id.panel_share_ranking_info);
        // Stays disabled until the first page finishes loading.
        sharePanel.setEnabled(false);
        webView = (WebView) findViewById(R.id.webview);
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
                if (isRankingPage(url)) {
                    // Wraps the html element's inner HTML in head tags and passes it to
                    // showSource.
                    view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
                            + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
                // Enabled after any page finishes, including pages that are not ranking pages.
                sharePanel.setEnabled(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating by itself: ranking links are
                // loaded explicitly, other links open externally, and a missing handler is only
                // logged.
                if (isRankingPage(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        DebugLog.logDebug("Tg2");
                    }
                }
                return true;
            }

        });
        loadingDialog = ProgressDialog.show(this, null, getString(R.string.webviewactivity_loading));
        // The user may cancel the dialog; the page keeps loading.
        loadingDialog.setCancelable(true);
        webView.loadUrl(rangeUrl);
        initTitlebar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            finish();
            overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void onShareRankButtonClick(View view) {
        // Nothing is shared until a value has been extracted; the analytics event is sent either
        // way.
        if (!TextUtils.isEmpty(rankInfo)) {
            Intent intent = new Intent();
            intent.setAction("com.selnoren.taxi.driver.action.SHARE_RANK_INFO");
            intent.putExtra("rank_info", rankInfo);
            startActivity(intent);
            DebugLog.logDebug("Tg1");
        }
        AnalyticsHelper.sendEvent("tdi", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissLoading();
    }
}
