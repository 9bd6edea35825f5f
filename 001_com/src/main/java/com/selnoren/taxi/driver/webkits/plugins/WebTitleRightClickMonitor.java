/*
 * Lets the page listen for taps on the title bar's right button. execute installs a listener, and
 * each later tap calls sendRightClickResult, which sends a result with code 200 through
 * sendResult.
 */
package com.selnoren.taxi.driver.webkits.plugins;

import android.content.Context;
import android.view.View;

import com.selnoren.taxi.driver.view.TitleBar;
import com.selnoren.taxi.driver.webkits.Session2;
import com.selnoren.taxi.driver.webkits.JsPlugin;
import com.selnoren.taxi.driver.webkits.JsResult2;
import com.selnoren.taxi.driver.webkits.PluginHost;
import com.selnoren.taxi.driver.webkits.PluginInfo;

import org.json.JSONObject;

/**
 * 监听标题栏右侧按钮点击事件
 */
@PluginInfo(name = "com.driver.ui.button.onClick")
public class WebTitleRightClickMonitor extends JsPlugin implements Session2 {

    private TitleBar titleBar = null;

    View.OnClickListener clickListener = new RightClickListener(this);

    @Override
    public JsResult2 execute(JSONObject parameter) {
        // init must have run first so that titleBar is set; calling execute again installs the
        // same listener object again.
        titleBar.setOnRightBtnClickListener(clickListener);
        return new JsResult2();
    }

    @Override
    public void reset() {

    }

    @Override
    public void init(Context pageContext, PluginHost pluginContext) {
        this.titleBar = pluginContext.getTitlebar();
    }

    public void sendRightClickResult() {
        JsResult2 result = new JsResult2();
        result.setCode(200);
        sendResult(result);
    }
}
