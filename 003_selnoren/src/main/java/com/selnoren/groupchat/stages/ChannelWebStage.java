/*
 * Hosts a web page in a WebView. onCreate reads the URL and the title option from the intent or
 * saved state, enables JavaScript with no-cache loading, and installs two clients. The chrome
 * client drives the progress bar and the title; the view client routes tel links to TelLinkHandler
 * and swaps in an error panel when a load fails. The retry button reloads the page and schedules
 * message 1000 to hide the error panel three seconds later. Back navigation walks the WebView
 * history until the original URL or a sjwo.htm page, then finishes. Pages call NativeInterface as
 * "Native"; its channel search reply returns through mHandler.
 */
package com.selnoren.groupchat.stages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.R;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.bridge.Anims;
import com.selnoren.groupchat.common.AppLog;
import com.selnoren.groupchat.common.JsonUtils;
import com.selnoren.groupchat.common.TelLinkHandler;
import com.selnoren.groupchat.model.DriverUser;
import com.selnoren.groupchat.rpc.request.params.ChannelOrDeviceParams;
import com.selnoren.groupchat.rpc.response.GroupChatCreateChannelResponse;
import com.synetec.mangers.WorkClient;
import com.synetec.networks.SessionManager;
import com.synetec.utils.URL;

import java.util.HashMap;
import java.util.Map;

/**
 * Web页面
 */
@SuppressLint("JavascriptInterface")
public class ChannelWebStage extends ChannelBaseStage implements View.OnClickListener {
    private String url;
    ProgressBar progressBar;
    WebView webView;
    boolean titleLimitable = true;
    /**
     * Maps a page URL to its last title; onReceivedTitle stores only non-blank titles.
     */
    Map<String, String> titleCache = new HashMap<String, String>();
    TelLinkHandler urlInterceptor = null;
    /**
     * The first URL loaded; back navigation finishes once the view returns to it, with the query
     * string ignored.
     */
    private String originalUrl = null;
    /**
     * Set by a load failure and cleared by retry; while set, the title shows the open-failure
     * string.
     */
    boolean errorShow = false;
    private View contentView;
    private View errorView;
    private Button retryButton;

    /**
     * 加载进度与标题处理
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 the bar shows the percentage; at 100 the bar hides and the title and error
            // state are settled.
            if (newProgress < 100) {
                progressBar.setVisibility(android.view.View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
                String url = view.getUrl();
                // Stores the finished page's title under its URL before it is shown, ellipsized
                // when titleLimitable is set.
                titleCache.put(url, view.getTitle());
                if (titleCache.containsKey(url)) {
                    titleBar.setTitle(titleLimitable ? AppUtils.ellipsize(titleCache.get(url))
                            : titleCache.get(url));
                } else {
                    titleBar.setTitle("");
                }
                // A finished load hides the error panel unless a failure is still flagged; in that
                // case the failure title is kept.
                if (errorShow) {
                    titleBar.setTitle(resource.getString(R.string.toopen_page));
                } else {
                    hideError();
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (errorShow) {
                titleBar.setTitle(R.string.toopen_page);
            } else {
                if (!TextUtils.isEmpty(title.trim())) {
                    titleCache.put(view.getUrl(), title);
                }
                titleBar.setTitle(titleLimitable ? AppUtils.ellipsize(title) : title);
            }
        }
    };

    /**
     * web页面配置
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            view.stopLoading();
            view.clearView();
            // Moves URL to its next HTTP server, so later requests use a different host after a
            // page fails.
            URL.select().switchHttpNextOne();
            showError();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Tel links are consumed by TelLinkHandler; other URLs fall through to the default
            // handling.
            return urlInterceptor.handleTelUrl(url) || super.shouldOverrideUrlLoading(view, url);
        }

    };

    final boolean isAtOriginalUrl() {
        return stripQuery(webView.getUrl()).equalsIgnoreCase(stripQuery(originalUrl));
    }

    private static String stripQuery(String url) {
        // Cuts at the first '?'; a URL without one is returned unchanged.
        int index = url.indexOf("?");
        if (-1 != index) {
            url = url.substring(0, index);
        }
        return url;
    }

    public final void showError() {
        errorShow = true;
        // Drops any pending hide from a retry, so the delayed message can't remove the error panel
        // just shown.
        handler.removeMessages(1000);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        titleBar.setTitle(resource.getString(R.string.toopen_page));
    }

    public final void hideError() {
        contentView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Runs on the main looper, because message 1000 changes views.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1000:
                    hideError();
                    break;
            }
        }
    };

    @Override
    protected final void initTitleBar() {
        super.initTitleBar();
        // Replaces the default finishing listener set in super.initTitleBar with history-aware
        // back handling.
        titleBar.setOnLeftBtnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    // With history, the stage still finishes on a sjwo.htm page or at the original
                    // URL instead of going back.
                    if (webView.getUrl().contains("sjwo.htm") || isAtOriginalUrl()) {
                        context.finish();
                    } else {
                        webView.goBack();
                    }
                } else {
                    context.finish();
                    // With no history, the stage closes with the right-out transition;
                    // onBackPressed closes without setting one.
                    context.overridePendingTransition(Anims.ANIM_NONE, Anims.ANIM_TRANS_RIGHT_OUT);
                }
            }
        });
    }

    @Override
    protected final boolean isKickSuppressed() {
        return false;
    }

    final Handler mHandler = new Handler() {
        public void handleMessage(final android.os.Message msg) {
            switch (msg.what) {
                // Message 2015 runs refreshList from BasicStage.
                case 2015:
                    refreshList();
                    break;
                // Message 60006 carries the JSON reply to searchChannel in msg.obj.
                case 60006:
                    final GroupChatCreateChannelResponse response = JsonUtils.fromJson((String) msg.obj, GroupChatCreateChannelResponse.class);
                    if (response != null && response.getCode() == 0) {
                        App.getApp().setChannelInfo(response.getResult());
                    }
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            if (response != null) {
                                // Code 0 with a result opens MainStage with work state 0; code 0
                                // without a result, or any other code, shows
                                // channel_present_create_ota. Code 7107 shows channel_mote_create
                                // instead.
                                if (response.getCode() == 0) {
                                    if (response.getResult() != null) {
                                        App.getApp().setChannelInfo(response.getResult());
                                        AppLog.error("跳转。。。。。。。。。。。。。");
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("DRIVER_WORK_STATE", 0);
                                        navigatorProxy.navTo(MainStage.class,
                                                bundle);
                                        context.overridePendingTransition(
                                                Anims.ANIM_TRANS_RIGHT_IN,
                                                Anims.ANIM_NONE);
                                    } else {
                                        AppUtils.showToast(context, R.string.channel_present_create_ota);
                                    }
                                } else if (response.getCode() == 7107) {
                                    AppUtils.showToast(context, R.string.channel_mote_create);
                                } else {
                                    AppUtils.showToast(context, R.string.channel_present_create_ota);
                                }
                            } else {
                                AppUtils.showToast(context, R.string.channel_present_create_ota);
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            if (webView.getUrl().contains("sjwo.htm") || isAtOriginalUrl()) {
                context.finish();
            } else {
                webView.goBack();
            }
        } else {
            context.finish();
        }
        // Always returns true, so the host never applies its own back handling.
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == retryButton) {
            errorShow = false;
            webView.reload();
            // Clears an earlier hide first, so only one hide is pending, 3000 ms after the latest
            // retry.
            handler.removeMessages(1000);
            handler.sendEmptyMessageDelayed(1000, 3000);
        }
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate(final Bundle savedInstanceState, final Intent intent) {
        super.onCreate(savedInstanceState, intent);
        Bundle bundle;
        // A fresh launch reads the intent extras; a recreated stage reads its saved state.
        if (null == savedInstanceState) {
            bundle = intent.getExtras();
        } else {
            bundle = savedInstanceState;
        }
        // Replaces the session that super.onCreate obtained and subscribed.
        session = ((SessionManager) WorkClient.getInstance().getManager("SessionManager")).obtainSession();
        bundle.getString("title");
        url = bundle.getString("url");
        // Only the string "true", in any case, makes titles ellipsized; a missing key gives false.
        titleLimitable = "true".equalsIgnoreCase(bundle.getString("KEY_TITLE_LIMITABLE"));
        originalUrl = url;
        setContentView(R.layout.activity_plug_browser);
        // On the logged-out path super.onCreate has already finished the host, so the views are
        // never wired.
        if (!sLoggedOut) {
            progressBar = (ProgressBar) findViewById(R.id.progressSpinner);
            webView = ((WebView) findViewById(R.id.webView));
            WebSettings webSettings = webView.getSettings();
            contentView = findViewById(R.id.content_view);
            errorView = findViewById(R.id.error_layout);
            retryButton = (Button) findViewById(R.id.btn_retry);

            urlInterceptor = new TelLinkHandler(context);

            webSettings.setSupportZoom(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.loadUrl(url);
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(webViewClient);
            retryButton.setOnClickListener(this);
            initTitleBar();

            // 这里新建JS交互类
            webView.addJavascriptInterface(new NativeInterface(this), "Native");
        }
    }

    /**
     * Web页面导航JS交互接口
     */
    public static class NativeInterface {
        /**
         * The methods below run from page JavaScript off the UI thread, so view and navigation
         * work is posted with runOnUiThread.
         */
        final ChannelWebStage stage;

        public NativeInterface(ChannelWebStage stage) {
            this.stage = stage;
        }

        /**
         * js调用，主要用于锁定及取消锁定返回键
         */
        public void enableBackButton(final boolean enabled) {
            // Does nothing when the stage has no title bar.
            if (null != stage.titleBar) {
                stage.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stage.titleBar.getLeftButton().setEnabled(enabled);
                    }
                });
            }
        }

        /**
         * 是否加入车队
         */
        public void joinMotorcade() {
            final DriverUser user = App.getApp().getUser();
            // A missing user makes the call do nothing.
            if (null != user) {
                stage.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a cid, an existing channel opens MainStage directly; without
                        // channel info, it searches by cid and did, and mHandler handles the reply
                        // as message 60006.
                        if (!TextUtils.isEmpty(user.getCid())) {
                            if (App.getApp().getChannelInfo() != null) {
                                //如果已在车队
                                Bundle bundle = new Bundle();
                                bundle.putInt("DRIVER_WORK_STATE", 0);
                                stage.navigatorProxy.navTo(MainStage.class,
                                        bundle);
                                stage.context.overridePendingTransition(
                                        Anims.ANIM_TRANS_RIGHT_IN,
                                        Anims.ANIM_NONE);
                            } else {
                                stage.showProgress(stage.context.getString(R.string.loading_tip));
                                stage.driverService.searchChannel(
                                        new ChannelOrDeviceParams(App.getApp().getUser().getCid(),
                                                App.getApp().getUser().getDid()), stage.mHandler);
                            }
                        } else {
                            //如果没有加入车队
                            Bundle bundle = new Bundle();
                            stage.navigatorProxy.navTo(GroupChatDriverGroupActivity.class, bundle);
                            AppUtils.showToast(stage.context, R.string.group_chat_home_has_no_group);
                        }
                    }
                });
            }
        }

    }


}
