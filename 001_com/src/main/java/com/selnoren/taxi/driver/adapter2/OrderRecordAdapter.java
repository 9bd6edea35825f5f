/*
 * Adapter for order-record rows that expects OrderState items. createView builds an
 * OrderDetailView inside the inflated container and keeps it as the container's tag, and bindView
 * has that holder show each OrderState it is given.
 */
package com.selnoren.taxi.driver.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.orders.OrderState;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.orderview.OrderDetailView;
import com.snail.skymap.adapter.ViewAdapter;

public class OrderRecordAdapter implements ViewAdapter {
    private LayoutInflater inflater = null;
    private ClickCallback listener = null;

    public OrderRecordAdapter(LayoutInflater inflater, ClickCallback listener) {
        this.inflater = inflater;
        this.listener = listener;
    }

    @Override
    public View createView(Object data) {
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.order_record_widget, null);
        // The holder is built from the order of the item the view is first created for, while
        // later binds pass a whole OrderState to showOrder; an item that is not an OrderState
        // fails the cast with ClassCastException.
        OrderDetailView orderView = new OrderDetailView(((OrderState) data).getOrder(), container, listener);
        container.setTag(orderView);
        return container;
    }

    @Override
    public void bindView(View view, Object data) {
        ((OrderDetailView)view.getTag()).showOrder((OrderState)data);
    }
}
