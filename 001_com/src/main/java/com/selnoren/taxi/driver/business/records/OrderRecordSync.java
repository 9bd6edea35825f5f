/*
 * Pulls the driver's order records from the server and stores them locally, reporting to a
 * SyncListener. sync calls onStart and sends an OrderSyncDataPacket through Session2;
 * RecordsCallback parses the reply and either hands the records to saveRecords or posts a
 * no-records or failure code. saveRecords upserts each record by order id, may add an OrderRecord2
 * for unevaluated new rows, updates the passenger evaluation and stores a payment notice, then
 * posts msgSyncDone.
 */
package com.selnoren.taxi.driver.business.records;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.business.orders.OrderRecord2;
import com.selnoren.taxi.driver.db.ChatSmsDao;
import com.selnoren.taxi.driver.db.OrderRecordDao;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.SystemPayMoney;
import com.selnoren.taxi.driver.domain.records.OrderRecord;
import com.selnoren.taxi.driver.domain.records.PassengerEvalBean;
import com.selnoren.taxi.driver.domain.records.RecordsResponse;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.rpc.request.OrderSyncDataPacket;
import com.selnoren.taxi.util.GeoUtil;
import com.selnoren.taxi.util.JsonUtils;

import java.util.ArrayList;

/**
 * 类说明:同步订单记录
 *
 */
public class OrderRecordSync {

    private Context context = null;
    private Session2 netClient = null;
    private boolean syncing = false;
    /**
     * SyncHandler switches on these codes: msgSyncDone calls onFinish, msgNoRecords onSuccess and
     * msgSyncFailed onFailure.
     */
    static final int msgSyncDone = 1001;
    static final int msgNoRecords = 1002;
    static final int msgSyncFailed = 1003;
    /**
     * This is the default listener until setListener replaces it. SyncHandler reads this field
     * when a message arrives, so a listener set after sync still receives the outcome.
     */
    SyncListener listener = new SyncListeneImpl(this);
    private Handler handler = null;

    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    public OrderRecordSync(Context context) {
        // Because the handler runs on the main looper, the listener's outcome callbacks run on the
        // main thread, whatever thread delivers the response.
        this.handler = new SyncHandler(this, Looper.getMainLooper());
        this.context = context;
        this.netClient = Session2.current();
    }

    /**
     * Maps an order to a records row. type is always 1, and evaluate, features and action start at
     * 0; created and stime both take createTime.
     */
    private ContentValues buildValues(OrderInfo order, long createTime) {
        ContentValues cv = new ContentValues();
        cv.put("type", 1);
        cv.put("order_type", order.getOrderType());
        cv.put("order_id", order.getOid());
        cv.put("user_id", App.getInstance2().getSession().getUserId());
        cv.put("target_uid", order.getPid());
        cv.put("promote", order.getPromote());
        cv.put("name", order.getName());
        cv.put("level", order.getLevel());
        cv.put("mobileStr", order.getMob());
        cv.put("from_loc", order.getFrom());
        cv.put("to_loc", order.getTo());
        cv.put("lat", order.getFlat());
        cv.put("lng", order.getFlng());
        cv.put("car_polling", order.getCarpool());
        cv.put("tip", order.getPrice());
        cv.put("lbr", order.getIntegrity());
        cv.put("created", createTime);
        cv.put("stime", createTime);
        cv.put("source", order.getSource());
        cv.put("sndurl", order.getSndurl());
        cv.put("ecp", order.getEcp());
        cv.put("plevel", order.getPlevel());
        cv.put("ptype", order.getPtype());
        cv.put("ptaxicount", order.getPtaxicount());
        cv.put("evaluate", 0);
        cv.put("coin", order.getCoin());
        cv.put("note", order.getRemarks());
        cv.put("features", 0);
        cv.put("action", 0);
        if (TextUtils.isEmpty(order.getCountrycode())) {
            cv.put("country_code", "86");
        } else {
            cv.put("country_code", order.getCountrycode());
        }
        cv.put("kdpoint", order.getKdpoint());
        // Only the destination is converted from BD09 to GCJ02; the from lat/lng are stored as
        // received. The call takes longitude before latitude.
        GeoUtil.LatLng2 generated = GeoUtil.convert(GeoUtil.GeoType.BD09, GeoUtil.GeoType.GCJ02,
                order.getTlng(), order.getTlat());
        cv.put("tlat", generated.getLat());
        cv.put("tlng", generated.getLng());
        cv.put("toarea", order.getToarea());
        return cv;
    }

    /**
     * Upserts by order_id, updating matching rows and inserting only when none matched. It returns
     * the new row's Uri only on insert; an update, or any exception (printed and swallowed), gives
     * null.
     */
    private Uri saveOrUpdate(String orderID, ContentValues record) {
        Uri rtn = null;
        try {
            int count = RecordsDao.updateRecords(context, record, "order_id=?", new String[]{
                            orderID}
            );
            if (count <= 0) {
                rtn = RecordsDao.insertRecord(context, record);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rtn;
    }

    /**
     * Upserts a chat/SMS row keyed by type and order id, marked as read, with append as its
     * content; it inserts only when no row was updated.
     */
    public static void saveNotice(Context context, int type, String orderId, String append) {
        ContentValues values = new ContentValues();
        values.put("user_id", App.getInstance2().getSession().getUserId());
        values.put("order_id", orderId);
        values.put("type", type);
        values.put("mark_read", 1);
        values.put("content", append);
        String where = "type=? and order_id=?";
        int count = ChatSmsDao.updateChatSms(context, values, where, new String[]{
                        String.valueOf(type), orderId
                }
        );
        if (count <= 0) {
            values.put("order_id", orderId);
            ChatSmsDao.insertChatSms(values, context);
        }
    }

    private void saveRecords(ArrayList<OrderRecord> records) {
        // A null list still ends with msgSyncDone, so the listener sees onFinish rather than a
        // failure.
        if (records == null) {
            handler.sendEmptyMessage(msgSyncDone);
            return;
        }

        for (OrderRecord rec : records) {
            // otype 2 becomes orderType 1 and any other value becomes 0; buildValues and the
            // OrderRecord2 step below both read this.
            if (rec.getOtype() == 2) {
                rec.setOrderType(1);
            } else {
                rec.setOrderType(0);
            }
            // Copies the server's field names into the ones buildValues reads: pname to name,
            // ordercoin to coin and pccount to ptaxicount.
            rec.setName(rec.getPname());
            rec.setCoin(rec.getOrdercoin());
            rec.setPtaxicount(rec.getPccount());
            ContentValues record = buildValues(rec, rec.getCstime());
            record.put("evaluate", rec.getEval());
            record.put("lastconmentType", rec.getEval());
            if (TextUtils.isEmpty(rec.getEvaldesc())) {
                record.put("conmenttext", "");
            } else {
                record.put("conmenttext", rec.getEvaldesc());
            }
            Uri uri = saveOrUpdate(rec.getOid(), record);
            // Only rows inserted by this call with eval 0 get an OrderRecord2; updated rows get
            // null from saveOrUpdate and are skipped. The local row id comes from the Uri's last
            // segment and must parse as an int.
            if (uri != null && rec.getEval() == 0) {
                String orderid = uri.getLastPathSegment();
                long unusedTime = 0;
                // orderType 1 uses stime and any other type uses cstime; the same value fills both
                // OrderRecord2 time arguments.
                if (1 == rec.getOrderType()) {
                    unusedTime = rec.getStime();
                } else {
                    unusedTime = rec.getCstime();
                }
                OrderRecord2 evaluate = new OrderRecord2(
                        Integer.parseInt(orderid), rec.getOrderType(), unusedTime, unusedTime
                );
                OrderRecordDao.insertIfAbsent(context, evaluate);
            }
            PassengerEvalBean eval = new PassengerEvalBean(rec.getOid(), rec.getPevalicontag(),
                    rec.getPevalres()
            );
            // The passenger's evaluation tags and result are written for every record, whether it
            // was inserted or updated.
            RecordsDao.updateEvaluation(context, eval);
            SystemPayMoney payMoney = new SystemPayMoney();
            payMoney.setMoney(rec.getMoney());
            payMoney.setOid(rec.getOid());
            payMoney.setPid(rec.getPid());
            payMoney.setType(rec.getPaytype());
            // Stores the payment as JSON in a type-10 notice, upserted per order, so repeated
            // syncs replace it.
            OrderRecordSync.saveNotice(
                    context, 10, rec.getOid(), JsonUtils.toJson(payMoney)
            );
        }
        handler.sendEmptyMessage(msgSyncDone);
    }

    /**
     * onStart runs on the calling thread before the request is sent; the outcome arrives later
     * through RecordsCallback.
     */
    public void sync() {
        listener.onStart();
        OrderSyncDataPacket packet = new OrderSyncDataPacket();
        netClient.sendWithOptions(packet, new RecordsCallback());
    }

    /**
     * Each sync calls onStart, then one of onFinish (records saved, or a null list), onSuccess
     * (code 3030) or onFailure (any other reply).
     */
    public interface SyncListener {
        public void onStart();

        public void onSuccess();

        public void onFailure();

        public void onFinish();
    }

    private class RecordsCallback implements TransactionListener {

        @Override
        public void onComplete(int flag, TransactionResult result) {
            TextPacket response = (TextPacket) result.getResponse();
            RecordsResponse recResp = response.parse(RecordsResponse.class);
            // A reply with code 0 but no result body falls through to the failure branch, as does
            // any code other than 0 or 3030.
            if (recResp.getCode() == 0 && recResp.getResult() != null) {
                // 解析，保存
                ArrayList<OrderRecord> records = recResp.getResult().getRecords();
                saveRecords(records);
            } else if (recResp.getCode() == 3030) {
                handler.sendEmptyMessage(msgNoRecords);
            } else {
                handler.sendEmptyMessage(msgSyncFailed);
            }
        }

        @Override
        public boolean isStopped() {
            return syncing;
        }

        @Override
        public boolean supportsRetry() {
            return true;
        }

    }
}
