/*
 * Base for native plugins that JavaScript calls through a queue. enqueue parses the params string
 * and appends a pending call under a lock. Each run() takes the oldest call, records it as
 * current, runs execute and, for a non-null result, posts message 1001 with a JsCallback to the
 * handler. Plugins that implement Session2 can answer later through sendResult, which replies to
 * current; all others get a 1002 reset message after every run. setHandler must be called before
 * run or sendResult, since both post through the handler.
 */
package com.selnoren.taxi.driver.webkits;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class JsPlugin implements Runnable {
    private Handler handler = null;
    /**
     * Shared between enqueue and run, which may be on different threads, so every access
     * synchronizes on the list itself.
     */
    private List<PendingCall> pending = new ArrayList<PendingCall>();

    void setHandler(Handler handler) {
        this.handler = handler;
    }

    public abstract void reset();

    public abstract void init(Context context, PluginHost host);

    /**
     * 处理一次调用，返回 null 时不发送响应
     */
    public JsResult2 execute(JSONObject params) {
        return null;
    }

    /**
     * Set by run to the call it just took, so a Session2 plugin's later sendResult answers the
     * most recent call, not a queued one.
     */
    private PendingCall current = null;

    private static class PendingCall {
        private String method = null;
        private String callbackId = null;
        private JSONObject params = null;
    }

    /**
     * 提交结果
     */
    public final void sendResult(JsResult2 result) {

        // Answering outside a session has no call to reply to, so non-Session2 plugins and calls
        // made before any run fail here.
        if (!(this instanceof Session2) || current == null) {
            throw new IllegalAccessError("please implements Session before...");
        }
        // 总是排队响应
        Message responce = handler.obtainMessage(1001);
        responce.obj = new JsCallback(current.callbackId,
                current.method, result);
        responce.sendToTarget();
    }

    /**
     * 加入待处理队列，参数无法解析时使用空的json
     */
    void enqueue(String method, String params, String callbackId) {
        PendingCall call = new PendingCall();
        call.method = method;
        call.callbackId = callbackId;
        // A null, empty or malformed params string all end as an empty JSONObject, so execute
        // never receives null.
        JSONObject json = null;
        if (!TextUtils.isEmpty(params)) {
            try {
                json = new JSONObject(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (json == null) {
            json = new JSONObject();
        }
        call.params = json;

        synchronized (pending) {
            pending.add(call);
        }
    }

    @Override
    public final void run() {
        PendingCall call = null;
        // One run handles at most one call; with an empty queue it only does the reset step below.
        synchronized (pending) {
            if (!pending.isEmpty()) {
                call = pending.remove(0);
                current = call;
            }
        }
        if (call != null) {
            JsResult2 result = execute(call.params);
            if (result != null) {
                Message responce = handler.obtainMessage(1001);
                responce.obj = new JsCallback(call.callbackId, call.method, result);
                responce.sendToTarget();
            }
        }

        // 非会话插件执行完即重置
        if (!(this instanceof Session2)) {
            Message reset = handler.obtainMessage(1002);
            reset.obj = this;
            reset.sendToTarget();
        }
    }

}
