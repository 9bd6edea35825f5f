/*
 * Builds request envelopes for account and device calls and hands each one to a task on a
 * two-thread pool, so at most two HTTP posts run at once and later ones wait in the queue. Each
 * send method fills an Envelope with device fields (OS release, model, client version, device id)
 * plus fields specific to the call. It posts the envelope to ServerConfig2.getJsUrl() with the
 * login query as the extra argument. The three post helpers differ only in the task they use:
 * RequestTask and ValidatedRequestTask reply through the Handler only when their response check
 * passes, while SilentRequestTask always replies.
 */
package com.selnoren.taxi;

import android.os.Build;
import android.os.Handler;

import com.selnoren.taxi.config.ServerConfig2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ApiRequester {
    public final static String CLASS_NAME = ApiRequester.class.getCanonicalName();
    /**
     * Tasks run on these pool threads, not on the caller's thread, and report back through the
     * Handler they are given.
     */
    protected Executor executor = Executors.newFixedThreadPool(2);

    protected void postRequestAsync(String requestUrl, Envelope params, String args, Handler handler) {
        executor.execute(new RequestTask(this, requestUrl, args, params, handler));
    }

    protected void postRequestSilently(String requestUrl, Envelope params, String args, Handler handler) {
        executor.execute(new SilentRequestTask(this, requestUrl, args, params, handler));
    }

    protected void postRequestWithResult(String requestUrl, Envelope params, String args, Handler handler) {
        executor.execute(new ValidatedRequestTask(this, requestUrl, args, params, handler));
    }

    /**
     * Delegates to TaxiApp.getLoginParams, which gives an idx/token query string, or null when no
     * token is stored; the result becomes the extra argument of each post.
     */
    public String getLoginQuery() {
        return TaxiApp.getInstance().getLoginParams();
    }

    /**
     * Hook that every send method except sendBindRequest applies just before posting. Here it
     * returns the same envelope, so an override can add or replace fields for all those requests
     * at once.
     */
    public Envelope prepareParams(Envelope params) {
        return params;
    }

    /**
     * Posts with a null extra, so no login query is sent, and takes the checked RequestTask path.
     */
    protected void postRequest(String requestUrl, Envelope params, Handler handler) {
        postRequestAsync(requestUrl, params, null, handler);
    }

    public void sendRegisterRequest(int msgId, String deviceId, int cityId, String imei, String imsi, String appName, String cliver, Handler handler) {
        Envelope params = new Envelope(msgId);
        params.putExtra("app", appName);
        params.putExtra("os", "android");
        params.putExtra("osver", Build.VERSION.RELEASE);
        params.putExtra("uuid", deviceId);
        params.putExtra("hw", Build.MODEL);
        params.putExtra("cliver", cliver);
        params.putExtra("cmid", cityId);
        params.putExtra("imei", imei);
        params.putExtra("imsi", imsi);
        // Takes the validated path, so the handler hears back only when
        // DeviceUtils.checkResponseAndLog accepts the reply.
        Envelope actual = this.prepareParams(params);
        this.postRequestWithResult(ServerConfig2.getJsUrl(), actual, getLoginQuery(), handler);
    }

    /**
     * Value sent as cmid by the code, version, auxiliary and login requests; sendRegisterRequest
     * sends its cityId argument instead. Subclasses can override this method.
     */
    protected String getCmidValue() {
        return "";
    }

    public void sendBindRequest(String did, String aid, String pid, String oid, Handler handler) {
        // Uses a fixed envelope type of 10011 and skips prepareParams, unlike the other send
        // methods.
        Envelope p = new Envelope(10011);
        p.putExtra("did", did);
        p.putExtra("pid", pid);
        p.putExtra("oid", oid);
        p.putExtra("aid", aid);

        postRequestAsync(ServerConfig2.getJsUrl(), p, getLoginQuery(), handler);
    }

    public void sendCodeRequest(int msgId, String mobile, String deviceId, String cliver, String building, Handler handler) {
        Envelope params = new Envelope(msgId);
        params.putExtra("mob", mobile);
        // The type is 2 here, 3 in sendAuxiliaryRequest and 1 in sendSmsLoginRequest; it tells
        // apart three requests that otherwise carry the same fields.
        params.putExtra("type", 2);
        params.putExtra("os", "android");
        params.putExtra("osver", Build.VERSION.RELEASE);
        params.putExtra("hw", Build.MODEL);
        params.putExtra("cliver", cliver);
        params.putExtra("bver", building);
        params.putExtra("uuid", deviceId);
        params.putExtra("cmid", getCmidValue());

        Envelope actual = this.prepareParams(params);
        this.postRequestAsync(ServerConfig2.getJsUrl(), actual, getLoginQuery(), handler);
    }

    public void sendVersionRequest(int type, String deviceId, String cliver, String building, Handler handler) {
        Envelope params = new Envelope(type);
        params.putExtra("os", "android");
        params.putExtra("osver", Build.VERSION.RELEASE);
        params.putExtra("hw", Build.MODEL);
        params.putExtra("cliver", cliver);
        params.putExtra("bver", building);
        params.putExtra("uuid", deviceId);
        params.putExtra("cmid", getCmidValue());
        params.putExtra("source", "kuaidadi");

        Envelope actual = this.prepareParams(params);
        // Takes the validated path, like sendRegisterRequest.
        this.postRequestWithResult(ServerConfig2.getJsUrl(), actual, getLoginQuery(), handler);
    }

    public void sendAuxiliaryRequest(int msgId, String mobile, String deviceId, String cliver, String building, Handler handler) {
        Envelope params = new Envelope(msgId);
        params.putExtra("mob", mobile);
        params.putExtra("type", 3);
        params.putExtra("os", "android");
        params.putExtra("osver", Build.VERSION.RELEASE);
        params.putExtra("hw", Build.MODEL);
        params.putExtra("cliver", cliver);
        params.putExtra("bver", building);
        params.putExtra("uuid", deviceId);
        params.putExtra("cmid", getCmidValue());

        Envelope actual = this.prepareParams(params);
        this.postRequestAsync(ServerConfig2.getJsUrl(), actual, getLoginQuery(), handler);
    }

    public void sendSmsLoginRequest(int type, String mobile, String deviceId, String cliver, String building, Handler handler) {
        Envelope params = new Envelope(type);
        params.putExtra("mob", mobile);
        params.putExtra("type", 1);
        params.putExtra("os", "android");
        params.putExtra("osver", Build.VERSION.RELEASE);
        params.putExtra("hw", Build.MODEL);
        params.putExtra("cliver", cliver);
        params.putExtra("bver", building);
        params.putExtra("uuid", deviceId);
        params.putExtra("cmid", getCmidValue());

        Envelope actual = this.prepareParams(params);
        this.postRequestAsync(ServerConfig2.getJsUrl(), actual, getLoginQuery(), handler);
    }

    public void sendPasswordLoginRequest(int msgId, String mobile, String code, String deviceId, String cliver, String building, String password, int type, Handler handler) {
        Envelope params = new Envelope(msgId);
        params.putExtra("mob", mobile);
        params.putExtra("verify", code);
        params.putExtra("os", "android");
        params.putExtra("osver", Build.VERSION.RELEASE);
        params.putExtra("hw", Build.MODEL);
        params.putExtra("cliver", cliver);
        params.putExtra("bver", building);
        params.putExtra("uuid", deviceId);
        params.putExtra("cmid", getCmidValue());
        // Sent as a string here, while the other requests put type in as an int.
        params.putExtra("type", "" + type);
        params.putExtra("pwd", password);
        params.putExtra("source", "kuaidadi");

        Envelope actual = this.prepareParams(params);
        this.postRequestAsync(ServerConfig2.getJsUrl(), actual, getLoginQuery(), handler);
    }
}
