/*
 * Adapter for order cards that keeps an OrderItemView holder in each card's tag. createView builds
 * the holder, bindView passes an OrderInfoCountDown to it, and updateCountDown changes its page
 * mode without rebinding.
 */
package com.selnoren.taxi.driver.adapter2;

import android.view.LayoutInflater;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.orderview.OrderItemView;
import com.snail.skymap.adapter.ViewAdapter;

public class OrderCardAdapter implements ViewAdapter {

    private LayoutInflater inflater = null;
    /**
     * Defaults to a callback that ignores clicks, so cards created before setListener still get a
     * non-null callback.
     */
    private ClickCallback listener = new NoOpEventListener(this);

    public OrderCardAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View createView(Object data) {
        View view = inflater.inflate(R.layout.list_item_order_card, null);
        // The holder takes the listener that is current when the card is created.
        view.setTag(new OrderItemView(view, listener));
        return view;
    }

    public void updateCountDown(View view, int pageMode) {
        ((OrderItemView)view.getTag()).setPageMode(pageMode);
    }

    @Override
    public void bindView(View view, Object data) {
        ((OrderItemView)view.getTag()).bindOrderInfo((OrderInfoCountDown) data);
    }

    /**
     * Call this before cards are created; cards made earlier keep the listener they were built
     * with.
     */
    public void setListener(ClickCallback listener) {
        this.listener = listener;
    }


}
