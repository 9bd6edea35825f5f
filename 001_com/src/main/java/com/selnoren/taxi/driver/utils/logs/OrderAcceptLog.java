/*
 * One order-accept attempt. The constructor stores the time, the order id, command code 1 and the
 * app's current location. Then markTimeout or setResponse adds the response time and a result
 * code, plus the responding driver and order ids when the response carries a result.
 */
package com.selnoren.taxi.driver.utils.logs;

import static com.selnoren.taxi.driver.utils.logs.LogType.*;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.response.OrderAcceptResponse;
import com.selnoren.taxi.driver.response.OrderAcceptResponse.OrderAccept;

public class OrderAcceptLog extends LogEntry {


    public OrderAcceptLog(OrderInfo oi) {
        // The app location must be non-null here, because its coordinates are read directly.
        AMapLocation loc = App.getInstance2().getLocation();
        put(timeStamp, String.valueOf(System.currentTimeMillis()));
        put(orderid, oi.getOid());
        put(cmd, String.valueOf(1));
        put(lng, String.valueOf(loc.getLongitude()));
        put(lat, String.valueOf(loc.getLatitude()));
    }

    public void markTimeout() {
        put(resTimeStamp, String.valueOf(System.currentTimeMillis()));
        // Code -999999 is written in place of a server code when the attempt times out.
        put(resCode, String.valueOf(-999999));
    }

    public void setResponse(OrderAcceptResponse response) {
        OrderAccept sre = response.getResult();
        put(resTimeStamp, String.valueOf(System.currentTimeMillis()));
        put(resCode, String.valueOf(response.getCode()));
        if (sre != null) {
            put(order_rsp_driverid, sre.getDid());
            put(order_rsp_oid, sre.getOid());
        }
    }
}
