/*
 * Runnable that clears the ORDER_LOCKER flag, then opens TravelingActivity for the first type-0
 * order record that OrderTimeUtil.isReservationStale accepts. Type-0 records it rejects are
 * deleted during the scan, so a run also prunes them.
 */
package com.selnoren.taxi.driver.business.orders;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.TravelingActivity;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.db.OrderRecordDao;
import com.selnoren.taxi.driver.db.RecordsTable;
import com.selnoren.taxi.driver.manager.prefs.LocalConfig;
import com.selnoren.taxi.driver.manager.prefs.LocalConfigStore;

import java.util.List;

public class PendingOrderLauncher implements Runnable{

    private Activity activity = null;

    public PendingOrderLauncher(Activity activity){
        this.activity = activity;
    }

    private OrderRecord2 findPendingOrder() {
        // Scans in the order loadOrderRecords returns. The first accepted record wins, and records
        // after it are neither examined nor deleted.
        List<OrderRecord2> orderList = OrderRecordDao.loadOrderRecords(App.getInstance2(), 10);
        for (OrderRecord2 order : orderList) {
            if (order.getType() == 0) {
                if (OrderTimeUtil.isReservationStale(order)) {
                    return order;
                } else {
                    OrderRecordDao.deleteOrderRecord(App.getInstance2(), order);
                }
            }
        }
        return null;
    }

    @Override
    public void run() {
        // The flag is cleared on every run, whether or not an order is found.
        LocalConfigStore.getInstance().disable(LocalConfig.ORDER_LOCKER);

        OrderRecord2 order = findPendingOrder();
        if (order != null) {
            // TravelingActivity receives the record's content URI, RecordsTable.CONTENT_URI with
            // the order key appended, as a string under KEY_URI.
            Uri refUri = ContentUris.withAppendedId(RecordsTable.CONTENT_URI, order.getOrderKey());
            Intent intent = new Intent(activity, TravelingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("KEY_URI", refUri.toString());
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
        }
    }
}
