/*
 * Adapter for urgent-alert windows: createView stores an UrgentTaskView holder in the view's tag,
 * and bindView hands it the UrgentBean item together with the click callback.
 */
package com.selnoren.taxi.driver.adapter2;

import android.view.LayoutInflater;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.UrgentBean;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.orderview.UrgentTaskView;
import com.snail.skymap.adapter.ViewAdapter;

public class UrgentAlertAdapter implements ViewAdapter {

    private final LayoutInflater inflater;
    private ClickCallback listener = null;

    public UrgentAlertAdapter(LayoutInflater inflater, ClickCallback listener) {
        this.inflater = inflater;
        this.listener = listener;
    }

    @Override
    public View createView(Object data) {
        View view = inflater.inflate(R.layout.urgent_alert_window, null);
        // Unlike the order card holder, this holder gets the callback on every bind rather than
        // when it is created.
        view.setTag(new UrgentTaskView(view));
        return view;
    }

    @Override
    public void bindView(View view, Object data) {
        ((UrgentTaskView)view.getTag()).bindUrgent((UrgentBean)data, listener);
    }
}
