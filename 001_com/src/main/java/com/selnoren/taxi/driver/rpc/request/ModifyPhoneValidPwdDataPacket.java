/*
 * Sends a password with command 70204 after the base parameters.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

public class ModifyPhoneValidPwdDataPacket extends BaseBuessDataPacket {

    private static final long serialVersionUID = 4977350949160321721L;

    private String pwd;

    public ModifyPhoneValidPwdDataPacket(String pwd) {
        super(70204);
        this.pwd = pwd;
    }

    @Override
    public void fillParameters(Envelope para) {
        super.fillParameters(para);
        // Concatenating with "" turns a null pwd into the string "null".
        para.putExtra("pwd", "" + pwd);
    }
}
