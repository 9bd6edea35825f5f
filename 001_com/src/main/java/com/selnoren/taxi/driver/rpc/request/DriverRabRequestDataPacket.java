/*
 * Builds the order-grab request (command 30003) from an order and the driver's location, and can
 * also supply a reply built locally. fillParameters copies the order fields and converts the
 * location from GCJ-02 to BD-09 before adding it. It then appends a BoxAction behaviour record
 * with code 18 and a timestamp. target() returns a TextPacket holding a JSON OrderAcceptResponse
 * with code 0 built in this class. holder is only stored by setHolder and read by getHolder.
 */
package com.selnoren.taxi.driver.rpc.request;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.actions.BoxAction;
import com.selnoren.taxi.driver.business.ordertext.OrderStateSource;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.datapacketes.spec.ConsoleLoggable;
import com.selnoren.taxi.driver.networking.datapacketes.spec.TargetHolder;
import com.selnoren.taxi.driver.response.OrderAcceptResponse;
import com.selnoren.taxi.util.GeoUtil;
import com.selnoren.taxi.util.JsonUtils;

public class DriverRabRequestDataPacket extends BaseBuessDataPacket implements ConsoleLoggable, TargetHolder {

    private OrderInfo orderInfo = null;
    private OrderStateSource holder = null;
    /**
     * Must be non-null by the time fillParameters runs, because its longitude and latitude are
     * read there.
     */
    private AMapLocation location = null;

    public DriverRabRequestDataPacket(OrderInfo info,AMapLocation location) {
        super(30003, true);
        this.orderInfo = info;
        this.location = location;
    }

    @Override
    public String consoleLine() {
        BoxAction action = new BoxAction();
        // Uses the same code 18 that fillParameters sends as "ai", followed by the behaviour data
        // and the current milliseconds.
        return "18,"+action.action(App.getInstance2())+","+(System.currentTimeMillis());
    }


    @Override
    public void fillParameters(Envelope para) {
        super.fillParameters(para);

        para.putExtra("pid", orderInfo.getPid());
        para.putExtra("oid",orderInfo.getOid());
        para.putExtra("allowsidy",orderInfo.getPromote());
        para.putExtra("remarks",orderInfo.getRemarks());
        para.putExtra("carpool",orderInfo.getCarpool());
        para.putExtra("price", orderInfo.getPrice());
        para.putExtra("cptype", orderInfo.getAction());
        para.putExtra("distance", orderInfo.getDistanceToDriver());


        // The conversion takes longitude before latitude, and the converted point is sent as
        // separate lat and lng values.
        GeoUtil.LatLng2 driverPosition = GeoUtil.convert(GeoUtil.GeoType.GCJ02, GeoUtil.GeoType.BD09, location.getLongitude(), location.getLatitude());
        para.putExtra("lat",driverPosition.getLat());
        para.putExtra("lng",driverPosition.getLng());


        int kdpoint = orderInfo.getKdpoint();

        para.putExtra("kdpoint", kdpoint);

        BoxAction action = new BoxAction(); //这个地方行为采集
        para.putExtra("ai", 18);
        para.putExtra("ad", action.action(App.getInstance2()));
        // time() is scaled by 1000 to give milliseconds. The long literal keeps the product from
        // overflowing int.
        para.putExtra("ts",action.time()*1000L);
    }

    public OrderStateSource getHolder() {
        return this.holder;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setHolder(OrderStateSource holder) {
        this.holder = holder;
    }

    @Override
    public String tag() {
        return "Transaction";
    }

    @Override
    public ChannelProvider target() {
         // The result set here is later replaced by the second OrderAccept, so the serialized
         // reply carries amount, balance, carno, did and cstime rather than wtime.
         OrderAcceptResponse  bean = new OrderAcceptResponse();
        OrderAcceptResponse.OrderAccept  accept = new OrderAcceptResponse.OrderAccept();
        bean.setResult(accept);
        accept.setWtime(5);
        accept.setDid(this.getDid());

        bean.setCmd(30003);
        bean.setCode(0);
        bean.setMsg("你大爷的");

        OrderAcceptResponse.OrderAccept diddsd = new OrderAcceptResponse.OrderAccept();
        diddsd.setAmount(1);
        diddsd.setBalance(1);

        diddsd.setCarno("11213");
        diddsd.setDid(this.getDid());
        diddsd.setCstime(1000L);
        bean.setResult(diddsd);



        // The reply is serialized to JSON and wrapped under the same command number as the
        // request.
        return new TextPacket(30003, JsonUtils.toJson(bean));
    }
}
