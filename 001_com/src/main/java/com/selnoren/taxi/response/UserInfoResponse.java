/*
 * Maps the JSON result key onto a UserInfo field via @JsonProperty, read through getUserInfo
 * instead of getResult.
 */
package com.selnoren.taxi.response;

import com.selnoren.taxi.domain.UserInfo;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserInfoResponse extends ResponseBean {
    @JsonProperty("result")
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Prints only the inherited status fields, not the user info.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("User [cmd=" + cmd + ", code=" + code
                + ", messages=" + msg + "]");

        return sb.toString();
    }
}
