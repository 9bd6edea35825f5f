package com.selnoren.taxi.driver.rpc.request;

import android.os.Build;

import com.selnoren.taxi.Envelope;

/**
 * 登录请求.
 */
public class LoginRequest extends BaseReq {

    private static final long serialVersionUID = -8052528101860273964L;

    /**
     * 手机号.
     */
    private String mobile;

    /**
     * 密码.
     */
    private String pwd;

    private String version;

    private String bver;

    private String uuid;

    /**
     * Instantiates a new logins the request.
     */
    public LoginRequest() {

    }

    /**
     * super.fillParameters is not called; os, osver and hw come from Build at fill time, and
     * addMoreParameters runs last.
     */
    @Override
    public void fillParameters(Envelope para) {
        // mobile goes under the key "mob", and version under "cliver".
        para.putExtra("mob", mobile);
        para.putExtra("pwd", pwd);

        para.putExtra("os", "android");
        para.putExtra("osver", Build.VERSION.RELEASE);
        para.putExtra("hw", Build.MODEL);
        para.putExtra("cliver", version);
        para.putExtra("bver", bver);
        para.putExtra("uuid", uuid);
        para.putExtra("cmid", "kuaidadi");
        para.putExtra("source", "kuaidadi");
        addMoreParameters(para);
    }

    public String getBver() {
        return bver;
    }

    /**
     * 获取手机号.
     *
     * @return the mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * 获取密码.
     *
     * @return the pwd
     */
    public String getPwd() {
        return pwd;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Gets the version.
     *
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    public void setBver(String bver) {
        this.bver = bver;
    }

    /**
     * 设置手机号.
     *
     * @param mobile the new mobile
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * 设置密码.
     *
     * @param pwd the pwd
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Sets the version.
     *
     * @param version the version
     */
    public void setVersion(String version) {
        this.version = version;
    }

}
