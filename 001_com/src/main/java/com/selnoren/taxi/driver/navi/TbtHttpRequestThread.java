package com.selnoren.taxi.driver.navi;

import com.autonavi.tbt.TBT;
import com.selnoren.taxi.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one HTTP request that the TBT engine asked for (IFrameForTBT.requestHttp) and hands the
 * reply back to the engine: the body through receiveNetData, a failure through
 * setNetRequestState. A request with content is a POST of its first length bytes; otherwise a GET,
 * with the request data appended as the query when there is any.
 */
class TbtHttpRequestThread extends Thread {

    /** Network state passed to TBT.setNetRequestState when the request failed. */
    private static final int NET_REQUEST_FAILED = 2;
    private static final int TIMEOUT_MS = 15000;

    private final TBT tbt;
    private final int type;
    private final int id;
    private final int httpType;
    private final String url;
    private final String requestData;
    private final byte[] content;
    private final int length;

    TbtHttpRequestThread(TBT tbt, int type, int id, int httpType, String url, String requestData, byte[] content, int length) {
        super("TbtHttpRequestThread");
        this.tbt = tbt;
        this.type = type;
        this.id = id;
        this.httpType = httpType;
        this.url = url;
        this.requestData = requestData;
        this.content = content;
        this.length = length;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            boolean post = content != null && length > 0;
            String fullUrl = url;
            if (!post && requestData != null && requestData.length() > 0) {
                fullUrl = url + (url.contains("?") ? "&" : "?") + requestData;
            }
            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(content, 0, Math.min(length, content.length));
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                tbt.setNetRequestState(type, id, NET_REQUEST_FAILED);
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            byte[] data = body.toByteArray();
            tbt.receiveNetData(type, id, data, data.length);
        } catch (Exception e) {
            Logger.debug("tbt http request " + httpType + " failed: " + e);
            tbt.setNetRequestState(type, id, NET_REQUEST_FAILED);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
