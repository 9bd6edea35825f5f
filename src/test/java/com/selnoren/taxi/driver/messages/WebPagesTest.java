package com.selnoren.taxi.driver.messages;

import static com.selnoren.taxi.driver.testing.Steps.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.ChannelTalkActivity;
import com.selnoren.taxi.driver.activity.ChannelWebViewActivity;
import com.selnoren.taxi.driver.activity.GroupChatDriverGroupActivity;
import com.selnoren.taxi.driver.activity.RankListActivity;
import com.selnoren.taxi.driver.activity.WebViewActivity;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.driver.webkits.WebBinder;
import com.selnoren.taxi.driver.webkits.plugins.NativeInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;

/** Job: the web page screen and its JS bridges; the ranking page's bridge; the channel page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The "web" policy's entry point opens the coin page of the stand-in server; a JS call through
     * "webBinder" reaches the @PluginInfo plug-in and is answered through JWebBinder.onResponse, and
     * "Native" and the close plug-in act on the screen.
     */
    @Test
    public void webPageOpensServerPageAndAnswersJsCalls() {
        loggedIn(server.get());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.navToWebViewActivity(from, "web-coin", null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        String url = intent.getStringExtra(WebViewActivity.KEY_URL);
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.get().httpPort() + "/taxi/web/d/gold.htm"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = page.webview();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        WebBinder binder = (WebBinder) shadowOf(webView).getJavascriptInterface("webBinder");
        binder.invoke("com.driver.ui.button.config", "{\"label\":\"Share\"}", "7");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Share", ((TextView) page.findViewById(R.id.title_right_btn)).getText().toString());
        assertEquals("javascript:JWebBinder.onResponse('7','com.driver.ui.button.config','{\"code\":0}')",
                shadowOf(webView).getLastLoadedUrl());

        NativeInterface nativeInterface = (NativeInterface) shadowOf(webView).getJavascriptInterface("Native");
        nativeInterface.enableBackButton(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.getTitlebar().getTitleLeftBtn().isEnabled());

        binder.invoke("com.driver.page.close", "{}", "8");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /** A page that failed to load, reloaded once the network is back: the page shows again, not the error page. */
    @Test
    public void reloadedPageReplacesTheErrorPage() {
        loggedIn(server.get());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.navToWebViewActivity(from, "web-coin", null);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        WebView webView = page.webview();
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_INTERNET_DISCONNECTED", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.errorPage).getVisibility());

        page.findViewById(R.id.reLoad).performClick();
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, page.findViewById(R.id.errorPage).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.webview_layout).getVisibility());
    }

    /**
     * The ranking page, once loaded, hands its HTML to "local_obj" from its script (a WebView lets scripts call only
     * @JavascriptInterface methods); the rank it holds is what the share sends.
     */
    @Test
    public void rankPageScriptHandsItsRankToTheShare() throws Exception {
        loggedIn(server.get());
        RankListActivity rank = Robolectric.buildActivity(RankListActivity.class).setup().get();
        WebView webView = (WebView) rank.findViewById(R.id.webview);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.local_obj.showSource("));

        Object bridge = shadowOf(webView).getJavascriptInterface("local_obj");
        Method showSource = bridge.getClass().getMethod("showSource", String.class);
        assertTrue(showSource.isAnnotationPresent(JavascriptInterface.class));
        showSource.setAccessible(true);
        showSource.invoke(bridge, "<head><body><input id=\"ranking_ipt\" value=\"12\"></body></head>");
        rank.onShareRankButtonClick(null);
        Intent share = shadowOf(rank).getNextStartedActivity();
        assertEquals("12", share.getStringExtra("rank_info"));
        assertEquals(ChannelTalkActivity.class.getName(), rank.getPackageManager().resolveActivity(share, 0).activityInfo.name);
    }

    /** A channel page's script (@JavascriptInterface methods of "Native") takes a driver in no group to the group home. */
    @Test
    public void channelPageScriptOpensTheGroupHome() throws Exception {
        loggedIn(server.get());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelWebViewActivity.startWebViewActivity(from, "Team", "http://" + server.get().host() + ":" + server.get().httpPort() + "/taxi/web/d/gold.htm");
        ChannelWebViewActivity page = Robolectric.buildActivity(ChannelWebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Object bridge = shadowOf((WebView) page.findViewById(R.id.simple_webview)).getJavascriptInterface("Native");

        assertTrue(bridge.getClass().getMethod("enableBackButton", boolean.class).isAnnotationPresent(JavascriptInterface.class));
        Method join = bridge.getClass().getMethod("joinMotorcade");
        assertTrue(join.isAnnotationPresent(JavascriptInterface.class));
        join.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GroupChatDriverGroupActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
