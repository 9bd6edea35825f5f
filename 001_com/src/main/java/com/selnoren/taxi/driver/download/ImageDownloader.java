/*
 * Fetches an http or https URL with the Apache HTTP client and returns the body stream of the
 * first response whose status is 200. A non-200 response has its body consumed and its client shut
 * down before the next attempt. Once the retries are spent the status is logged and null is
 * returned. Null is also returned for a blank or non-http URL and for any exception.
 */
package com.selnoren.taxi.driver.download;

import android.text.TextUtils;

import com.selnoren.taxi.driver.log.ImageLog;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageDownloader {

    /**
     * A URL must start with this prefix to be fetched. It is public and static, so changing it
     * affects every downloader.
     */
    public static String httpPrefix = "http";
    private int retryCount = 3;

    private HttpResponse openResponse(String url) throws ClientProtocolException, IOException {
        DefaultHttpClient client = new DefaultHttpClient();
        // set the timeout time
        client.getParams().setParameter("http.connection.timeout", 3000);
        client.getParams().setParameter("http.socket.timeout", 5000);
        HttpGet get = new HttpGet(url);

        HttpResponse response = client.execute(get);
        if (response.getStatusLine().getStatusCode() != 200) {
            try {
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
            } finally {
                client.getConnectionManager().shutdown();
            }
        }
        return response;
    }

    public InputStream download(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith(httpPrefix)) {
            try {
                HttpResponse response = openResponse(url);
                int retry = 0;
                // With retryCount 3, a URL that keeps answering 404 is requested four times: once
                // before the loop and three more times inside it.
                while ((response == null || response.getStatusLine().getStatusCode() != 200) && retry < retryCount) {
                    retry++;
                    response = openResponse(url);
                }
                if (response != null && response.getStatusLine().getStatusCode() == 200) {
                    return response.getEntity().getContent();
                } else {
                    if (response != null) {
                        ImageLog.d("response statucCode: " + response.getStatusLine().getStatusCode());
                    }
                }
            } catch (Exception e) {
                ImageLog.e("download exception:" + e.toString());
            }
        }

        return null;
    }
}
