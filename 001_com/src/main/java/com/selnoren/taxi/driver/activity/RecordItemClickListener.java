/*
 * Handles clicks in the order record list. Event 111 opens a waiting order on either the traveling
 * screen or the order detail screen, passing the record's content URI; event 112 hands the order
 * state to the activity's unread notifier.
 */
package com.selnoren.taxi.driver.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.business.orders.OrderState;
import com.selnoren.taxi.driver.db.RecordsTable;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.events.ClickCallback;

class RecordItemClickListener implements ClickCallback {

    final RecordActivity activity;

    RecordItemClickListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view, int eventType, Object data) {
        switch (eventType) {
            case 111: {
                OrderState orderState = (OrderState) data;
                // Orders that are not waiting ignore the click.
                if (orderState.isWaiting()) {
                    OrderInfo orderInfo = orderState.getOrder();
                    // The traveling screen is used only when OrderTimeUtil places stime and
                    // createTime within its lock window and the state's count is 0; otherwise the
                    // detail screen opens.
                    boolean firstUse = OrderTimeUtil.isWithinLockWindow(orderInfo.getStime(), orderInfo.getCreateTime()) && orderState.getCount() == 0;
                    Intent intent = new Intent(activity, firstUse ? TravelingActivity.class : OrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The URI is CONTENT_URI with the row id appended, e.g. id 42 gives
                    // CONTENT_URI/42, and it is passed as a string under KEY_URI.
                    Uri uri = ContentUris.withAppendedId(RecordsTable.CONTENT_URI, orderInfo.getId());
                    bundle.putString("KEY_URI", uri.toString());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
                }
                break;
            }
            case 112: {
                OrderState orderState = (OrderState) data;
                activity.unreadNotifier.play(orderState);
                break;
            }
            default:
                break;
        }
    }
}
