/*
 * Plain bean for the media attached to a VisableServerTriger: an integer type and a URL, both
 * unset by default.
 */
package com.selnoren.taxi.driver.business.messages.trigers;

public class TrigerMedia {

    private int type = 0;
    private String url = null;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}
