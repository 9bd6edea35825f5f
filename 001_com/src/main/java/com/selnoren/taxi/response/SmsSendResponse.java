/*
 * Reply to an SMS send request: a string result plus an Android Uri, next to the common status
 * fields.
 */
package com.selnoren.taxi.response;

import android.net.Uri;

public class SmsSendResponse extends ResponseBean {
    private String result;
    private Uri uri;

    public String getResult() {
        return result;
    }

    public Uri getUri() {
        return uri;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
