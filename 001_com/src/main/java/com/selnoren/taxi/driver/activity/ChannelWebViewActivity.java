/*
 * Hosts a WebView that loads a URL and a title passed as intent extras, with JavaScript on and
 * caching off. It exposes a "Native" bridge that lets the page toggle the title bar's back button
 * or ask to join a channel. The back key walks the WebView history until the page matches the
 * starting URL, ignoring the query, or contains "sjwo.htm", then closes with a slide-out
 * animation. showErrorPage swaps in an error layout. The reload button clears the error flag,
 * reloads, and schedules a delayed WHAT_PAGE_RELOAD message on a main-looper handler, which
 * showErrorPage cancels. processGroupChatSearch turns a channel query reply into a jump to
 * ChannelTalkActivity or a toast.
 */
package com.selnoren.taxi.driver.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.KeepBean;
import com.selnoren.taxi.driver.response.GroupChatCreateChannelResponse;
import com.selnoren.taxi.driver.webkits.TelLinkHandler;
import com.selnoren.taxi.util.Logger;
import com.selnoren.taxi.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @功能描述： web 容器
 */
public class ChannelWebViewActivity extends ChannelBaseActivity implements View.OnClickListener {
    private String                          httpurl;
    ProgressBar                             progressbar;
    WebView                                 webView;
    private String                          titleStr;
    /**
     * Message id for the delayed check after a reload; the reload click posts it 3000 ms later and
     * showErrorPage removes any pending one.
     */
    static final int                        WHAT_PAGE_RELOAD = 1000;
    private View                            webviewLayout;
    private View                            errorLayout;
    private Button                          reloadButton;
    private WebChromeClient                 webChromeClient = new ChannelWebChromeClient(this);
    private WebViewClient                   webViewClient = new ChannelWebViewClient(this);
    /**
     * Bound to the main looper, so its messages are handled on the UI thread.
     */
    private Handler                         handler = new PageReloadHandler(this, Looper.getMainLooper());

    public static final String              KEY_TITLE           = "title";
    public static final String              KEY_URL             = "url";
    public final static String              KEY_TITLE_LIMITABLE = "KEY_TITLE_LIMITABLE";


    Map<String, String>                     titleMaps = new HashMap<String, String>();
    /**
     * onCreate overwrites this: it becomes true only when the KEY_TITLE_LIMITABLE extra equals
     * "true" ignoring case, so a missing extra gives false.
     */
    boolean                                 titleLimitAble = true;

    private String getPreix(String url) {
        int i = url.indexOf("?");
        if (i != -1)
            return url.substring(0, i);
        else {
            return url;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        titleStr = intent.getStringExtra(KEY_TITLE);
        httpurl = intent.getStringExtra(KEY_URL);
        titleLimitAble = "true".equalsIgnoreCase(intent.getStringExtra(KEY_TITLE_LIMITABLE));
        // Keeps the starting URL so inSameUrl can compare the current page against it later.
        orginUrl = httpurl;
        setContentView(R.layout.webview_layout);

        progressbar = (ProgressBar) findViewById(R.id.progress);

        webView = (WebView) findViewById(R.id.simple_webview);
        WebSettings webSettings = webView.getSettings();

        webviewLayout = findViewById(R.id.webview_layout);
        errorLayout = findViewById(R.id.errorPage);
        reloadButton = (Button) findViewById(R.id.reLoad);

        urlFliter = new TelLinkHandler(this);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of using cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.loadUrl(httpurl);

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        reloadButton.setOnClickListener(this);

        initTitlebar();

        // Page scripts reach the bridge as "Native"; only methods marked @JavascriptInterface in
        // NativeInterface can be called.
        webView.addJavascriptInterface(new NativeInterface(), "Native");
    }

    /**
     * Set by showErrorPage and cleared by the reload click before reloading.
     */
    boolean    pageLoadError = false;
    TelLinkHandler urlFliter = null;

    @Override
    protected boolean onExpelledFromChannel() {
        return false;
    }

    private String orginUrl = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                if (webView.getUrl().contains("sjwo.htm")) {
                        exit();
                } else {
                        // Example: started at "a.htm?x=1" and now at "a.htm?y=2". The prefixes
                        // match, so back closes the activity instead of returning to the earlier
                        // query.
                        if (inSameUrl()) {
                            exit();
                        } else {
                            webView.goBack();
                        }
                    }
            } else {
                 exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        finish();
        overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
    }

    final boolean inSameUrl() {
        return getPreix(webView.getUrl()).equalsIgnoreCase(getPreix(orginUrl));
    }

    /**
     * Hides the progress dialog first. Code 0 with a result stores it as the app's channel info
     * and opens ChannelTalkActivity with work_state 2. Code 7107 shows the empty-result toast. A
     * null response, code 0 without a result, or any other code shows the query-failed toast.
     */
    final void processGroupChatSearch(GroupChatCreateChannelResponse response) {
        hideDialog();
        if (response != null) {
            if (response.getCode() == 0) {
                if (response.getResult() != null) {
                    App.getInstance2().setChannelInfo(response.getResult());
                    Logger.debug("\u8df3\u8f6c\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
                    Intent intent = new Intent();
                    intent.setClass(this, ChannelTalkActivity.class);
                    intent.putExtra("work_state", 2);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
                } else {
                    ToastUtil.showToast(this, R.string.group_chat_channel_query_failed);
                }
            } else if (response.getCode() == 7107) {
                ToastUtil.showToast(this, R.string.group_chat_channel_query_empty);
            } else {
                ToastUtil.showToast(this, R.string.group_chat_channel_query_failed);
            }
        } else {
            ToastUtil.showToast(this, R.string.group_chat_channel_query_failed);
        }
    }

    /**
     * Cancels any pending reload message so it cannot act once the error page is up, and resets
     * the title to the default.
     */
    public void showErrorPage() {
        pageLoadError = true;
        handler.removeMessages(WHAT_PAGE_RELOAD);
        webviewLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        titlebar.setTitle(R.string.webviewactivity_default_title);
    }
    /**
     * Only swaps the layouts back; pageLoadError is left as it is.
     */
    public void switchWebViewFromError() {
        webviewLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        if (v == reloadButton) {
            pageLoadError = false;
            webView.reload();

            handler.removeMessages(WHAT_PAGE_RELOAD);
            // Removing first keeps at most one pending message, so repeated taps restart the 3000
            // ms delay instead of queueing several.
            handler.sendEmptyMessageDelayed(WHAT_PAGE_RELOAD, 3000);
        }

    }

    /**
     * This overload always marks the title as limitable. The context must be an Activity, because
     * it is cast to one to set the transition animation.
     */
    public static void startWebViewActivity(final Context context, final String titleStr,
            final String url) {

        Intent i = new Intent(context, ChannelWebViewActivity.class);
        i.putExtra(KEY_TITLE, titleStr);
        i.putExtra(KEY_URL, url);
        i.putExtra(KEY_TITLE_LIMITABLE, "true");
        context.startActivity(i);
        ((Activity) context).overridePendingTransition(R.anim.fragment_custom_right_in,
                R.anim.fragment_no_anim);
    }

    public static void startWebViewActivity(final Context context, final String titleStr,
            final String url, final boolean limitAble) {

        Intent i = new Intent(context, ChannelWebViewActivity.class);
        i.putExtra(KEY_TITLE, titleStr);
        i.putExtra(KEY_URL, url);
        // The boolean is sent as the string "true" or "false" because onCreate reads the extra
        // with getStringExtra.
        i.putExtra(KEY_TITLE_LIMITABLE, limitAble ? "true" : "false");
        context.startActivity(i);
        ((Activity) context).overridePendingTransition(R.anim.fragment_custom_right_in,
                R.anim.fragment_no_anim);
    }

    /**
     * JavaScript bridge; its methods are called off the UI thread, so each one posts its UI work
     * through runOnUiThread.
     */
    public class NativeInterface implements KeepBean{
        final ChannelWebViewActivity activity = ChannelWebViewActivity.this;

        @JavascriptInterface
        public void enableBackButton(final boolean enabled) {
            // Ignored when the title bar has not been initialised yet.
            if(titlebar != null) {
                runOnUiThread(new SetTitleLeftEnabledRunnable(this, enabled));
            }
        }

        @JavascriptInterface
        public void joinMotorcade() {
            UserInfo userInfo = App.getInstance2().getUserInfo();
            // Does nothing when no user is logged in.
            if(userInfo != null) {
                runOnUiThread(new GroupChatEntryRunnable(this, userInfo));
            }
        }
    }

    @Override
    public void finish() {
    	// The keyboard is hidden before finishing so it does not stay open over the previous
    	// screen.
    	hideSoftKeyborad();
        super.finish();
    }

    @Override
    protected void initTitlebar() {
        super.initTitlebar();
        titlebar.setTitleStyle();
        // The left title-bar button is routed to WebBackClickListener instead of the base
        // behaviour.
        titlebar.setOnLeftBtnClickListener(new WebBackClickListener(this));
    }

}
