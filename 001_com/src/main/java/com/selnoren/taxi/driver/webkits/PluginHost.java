/*
 * Services a plugin receives in init: the title bar, the WebView, a data string and a call that
 * closes the page and exits.
 */
package com.selnoren.taxi.driver.webkits;

import android.webkit.WebView;

import com.selnoren.taxi.driver.view.TitleBar;

/**
 * 说明：webkit Host<br/>
 */
public interface PluginHost {

    /**
     * 标题栏
     */
    TitleBar getTitlebar();

    /**
     * web视图
     */
    WebView webview();

    String getData();

    /**
     * 关闭并退出
     */
    void closeAndExit();
}
