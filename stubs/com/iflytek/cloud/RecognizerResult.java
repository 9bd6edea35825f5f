// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud.RecognizerResult): written from the app's calls only.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
