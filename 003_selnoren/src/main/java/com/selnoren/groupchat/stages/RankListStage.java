/*
 * Shows a ranking web page in a WebView and returns the chosen rank to the caller as the RANK
 * extra with RESULT_OK. When a page on the start url's scheme and host finishes loading, injected
 * JavaScript hands its HTML to InJavaScriptLocalObj, which sets rank. Links to other hosts go to
 * an external ACTION_VIEW activity, and back steps through WebView history before closing.
 */
package com.selnoren.groupchat.stages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.stages.R;
import com.selnoren.groupchat.bridge.Anims;
import com.selnoren.groupchat.view.TitleBar;

@SuppressLint("JavascriptInterface")
public class RankListStage extends ChannelBaseStage implements View.OnClickListener
{


    private String url;
    LinearLayout confirmButton;
    WebView webView;
    /**
     * Written through the JavaScript bridge; stays null until a ranking page has been parsed.
     */
    String rank;
    private ProgressDialog loadingDialog;

    final void dismissLoadingDialog()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Compares only scheme and host, ignoring case, path and port: another path on the same host
     * matches, while the same host under a different scheme does not. Any null url, page, host or
     * scheme gives false.
     */
    private boolean isRankingPage(String pageUrl)
    {
        if (pageUrl == null || url == null)
            return false;
        Uri base = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme());
    }


    public boolean onBackPressed()
    {
        // Pages back within the WebView while it has history and consumes the key; otherwise the
        // activity is finished and the base result is returned.
        if (webView != null && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        context.finish();
        return super.onBackPressed();
    }

    public void onClick(View v)
    {
        // Does nothing until rank has been set, so tapping confirm before a page is parsed has no
        // effect.
        if (!TextUtils.isEmpty(rank))
        {
            Intent actIntent = new Intent();
            actIntent.putExtra("RANK", rank);
            context.setResult(Activity.RESULT_OK, actIntent);
            context.finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState, Intent argIntent)
    {
        super.onCreate(savedInstanceState, argIntent);
        setContentView(R.layout.group_chat_ranklist_h5);
        // When logged out, only the layout is set and no page is loaded.
        if (!BasicStage.sLoggedOut)
        {
            url = AppUtils.getRankingListUrl("range.htm", context);
            confirmButton = (LinearLayout) findViewById(R.id.btn_confirm);
            confirmButton.setOnClickListener(this);
            webView = (WebView) findViewById(R.id.wv_ranking_webview);
            // Registered under local_obj before the first load, so the script injected in
            // onPageFinished can call it.
            webView.addJavascriptInterface(new InJavaScriptLocalObj(this), "local_obj");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient()
            {


                public void onPageFinished(WebView view, String webUrl)
                {
                    dismissLoadingDialog();
                    // hand the page source to the Java side to read the selected ranking
                    if (isRankingPage(webUrl))
                        view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    confirmButton.setEnabled(true);
                }

                public boolean shouldOverrideUrlLoading(WebView view, String loadUrl)
                {
                    // Same-site links load inside the WebView, and anything else goes to an
                    // ACTION_VIEW activity, dropped if none exists; returning true in both cases
                    // stops the WebView loading the link itself.
                    if (isRankingPage(loadUrl))
                    {
                        view.loadUrl(loadUrl);
                        return true;
                    }
                    try
                    {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loadUrl)));
                    } catch (ActivityNotFoundException e)
                    {
                    }
                    return true;
                }
            });
            // Cancelable by the user; onPageFinished and onStop dismiss it as well.
            loadingDialog = ProgressDialog.show(context, null, resource.getString(R.string.group_chat_loading));
            loadingDialog.setCancelable(true);
            webView.loadUrl(url);
            TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
            titleBar.setTitleStyle();
            titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webView.canGoBack())
                    {
                        webView.goBack();
                        return;
                    } else
                    {
                        context.finish();
                        context.overridePendingTransition(Anims.ANIM_NONE, Anims.ANIM_TRANS_RIGHT_OUT);
                        return;
                    }
                }
            });

        }
    }

    public void onStop()
    {
        super.onStop();
        dismissLoadingDialog();
    }
}
