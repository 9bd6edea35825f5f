/*
 * Reads per-order data from local storage for display. It fetches a passenger evaluation score
 * through RecordsDao and keeps it in an in-memory map. It also reads the latest system pay-money
 * notice, stored as JSON in the chat SMS table, and the passenger evaluation bean. Only the score
 * lookup is cached, and clearCache() empties it so later reads go to the database again.
 */
package com.selnoren.taxi.driver.business.orders;

import android.content.Context;
import android.database.Cursor;

import com.selnoren.taxi.driver.db.ChatSmsDao;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.SystemPayMoney;
import com.selnoren.taxi.driver.domain.records.PassengerEvalBean;
import com.selnoren.taxi.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderEvaluateCache{

    private Context context = null;

    public OrderEvaluateCache(Context context){
        this.context = context;
    }

    /**
     * Returns the evaluate column of the newest record (highest _id) for the order, or 0 when
     * there is no cursor or no row. The cursor is closed on both branches that receive one.
     */
    private int queryEvaluate(String order) {
        int evaluateScore = 0;
        String[] selectionArgs = new String[]{order};
        Cursor cursor = RecordsDao.queryRecords(context, new String[]{"evaluate"}, "order_id=?", selectionArgs, "_id DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int evaluate = cursor.getInt(cursor.getColumnIndex("evaluate"));
                cursor.close();
                if (evaluate != 0) {
                    evaluateScore = evaluate;
                }
            } else {
                cursor.close();
            }
        }
        return evaluateScore;
    }

    /**
     * Keyed by order id. A miss stores the queried score even when it is 0, so an order with no
     * record is not queried again until clearCache().
     */
    private Map<String, Integer> evaluateCache = new HashMap<String, Integer>();

    public int getEvaluate(String oid) {
        if (evaluateCache.containsKey(oid)) {
            return evaluateCache.get(oid);
        } else {
            int evaluateScore = queryEvaluate(oid);
            evaluateCache.put(oid, Integer.valueOf(evaluateScore));
            return evaluateScore;
        }
    }



    /**
     * Closes the cursor it is given. It returns the first row's content parsed as SystemPayMoney
     * only when its type is 1. It returns null for a null cursor, an empty result, a parse
     * yielding null or any other type.
     */
    public SystemPayMoney parsePayMoney(Cursor cursor) {
        SystemPayMoney pay = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                SystemPayMoney payNew = JsonUtils.fromJson(cursor.getString(cursor.getColumnIndex("content")), SystemPayMoney.class);
                cursor.close();
                if (payNew != null && payNew.getType() == 1) {
                    pay = payNew;
                }
            } else {
                cursor.close();
            }
        }
        return pay;
    }

    public SystemPayMoney getPayMoney(OrderInfo orderInfo) {
        // Type 10 is the same notice type that OrderSyncResponseListener passes to
        // OrderRecordSync.saveNotice when it stores the synced pay data.
        return parsePayMoney(ChatSmsDao.queryByOrderAndType(orderInfo.getOid(), 10, context));
    }


    public void clearCache() {
        evaluateCache.clear();
    }


    /**
     * Never returns null: when no stored evaluation exists, it returns a placeholder for the order
     * id with score 0 and empty text.
     */
    public PassengerEvalBean getPassengerEval(String orderId) {
        PassengerEvalBean bean = RecordsDao.getPassengerEval(context, orderId);
        if (bean == null) {
            return new PassengerEvalBean(orderId, 0, "");
        }
        return bean;
    }
}
