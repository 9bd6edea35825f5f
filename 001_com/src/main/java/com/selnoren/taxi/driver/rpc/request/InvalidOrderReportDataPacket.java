/*
 * Reports an order id to the server with command 10102, adding oid after the base parameters.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;

/**
 * 非法订单记录请求
 */
public class InvalidOrderReportDataPacket extends BaseBuessDataPacket {

    private String oid = null;

    public InvalidOrderReportDataPacket(String oid) {
        super(10102, true);
        this.oid = oid;
    }

    @Override
    public void fillParameters(Envelope para) {
        super.fillParameters(para);
        para.putExtra("oid", this.oid);

    }
}
