/*
 * Writes an order's destination coordinates, destination text and sndurl back into the local
 * records row whose order_id equals the order's oid.
 */
package com.selnoren.taxi.driver.business.orders;

import android.content.ContentValues;
import android.content.Context;

import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.domain.OrderInfo;

public class OrderInfoUpdater {

    private Context context = null;

    public OrderInfoUpdater(Context context){
        this.context = context;
    }

    private ContentValues buildValues(OrderInfo orderInfo) {
        ContentValues values = new ContentValues();

        values.put("tlat", Double.valueOf(orderInfo.getTlat()));
        values.put("tlng", Double.valueOf(orderInfo.getTlng()));
        values.put("to_loc", orderInfo.getTo());
        values.put("sndurl", orderInfo.getSndurl());
        return values;
    }

    public boolean update(OrderInfo orderInfo) {
        String selection = "order_id=?";
        String[] selectionArgs = new String[]{orderInfo.getOid()};
        // Only updates, never inserts, so false means no record exists yet for that oid.
        int rs = RecordsDao.updateRecords(context, buildValues(orderInfo), selection, selectionArgs);
        return rs > 0;
    }
}
