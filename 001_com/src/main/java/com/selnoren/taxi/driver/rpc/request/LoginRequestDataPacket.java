/*
 * Builds the login request (command 10004) from a mobile number and password. It adds the app's
 * build version, the common parameters and a BoxAction behaviour record with code 18 and a
 * millisecond timestamp.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.CommonParams;
import com.selnoren.taxi.driver.actions.BoxAction;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

/**
 * 登录请求封装包
 */
public class LoginRequestDataPacket extends BaseBuessDataPacket {

    private String mobile = null;
    private String pwd = null;

    public LoginRequestDataPacket(String mobile, String ppwd) {
        super(10004, true, false);
        this.mobile = mobile;
        this.pwd = ppwd;
    }

    @Override
    public void fillParameters(Envelope para) {
        super.fillParameters(para);

        para.putExtra("mob", mobile);
        para.putExtra("pwd", pwd);

        para.putExtra("bver",App.getInstance2().getBuildVersion());

        CommonParams.fillCommonParams(para);

        BoxAction action = new BoxAction();//这个地方行为采集
        para.putExtra("ai", 18);
        para.putExtra("ad", action.action(App.getInstance2()));
        // time() is multiplied by 1000L to convert it to milliseconds. The long literal keeps the
        // arithmetic in long.
        para.putExtra("ts",action.time()*1000L);
    }

}
