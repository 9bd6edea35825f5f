/*
 * Sends an account check (command 70205) with a type and a value, both converted to strings before
 * sending.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

public class ModifyPhoneValidAccountDataPacket extends BaseBuessDataPacket {

    private static final long serialVersionUID = 1097954336121341934L;

    /**
     * These are the intended values for type, but the constructor does not check that the value
     * passed is one of them.
     */
    public static int TYPE_ALIPAY = 1;

    public static int TYPE_BANK = 2;

    private int type;

    private String value;

    /**
     * Instantiates a new modify phone valid account data packet.
     */
    public ModifyPhoneValidAccountDataPacket(int type, String value) {
        super(70205);
        this.type = type;
        this.value = value;
    }

    @Override
    public void fillParameters(Envelope para) {
        super.fillParameters(para);

        para.putExtra("type", "" + type);
        // Concatenating with "" turns a null value into the string "null".
        para.putExtra("value", "" + value);
    }
}
