/*
 * Holds a single url string, null until set, with no check on its form.
 */
package com.selnoren.taxi.driver.response;

public class DriverHeadIconUploadResult {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
