package com.selnoren.taxi.driver.view.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.DriverOrderAdapter;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;

/**
 * Fills an order's row (layout order_item): where from and to, its voice button and the grab button with
 * the distance and the countdown of the grab window.
 */
public class OrderItemBinder {

	public static DriverOrderAdapter.OrderViewHolder createHolder(View layout) {
		DriverOrderAdapter.OrderViewHolder holder = new DriverOrderAdapter.OrderViewHolder();
		holder.fromView = (TextView) layout.findViewById(R.id.order_item_from);
		holder.toView = (TextView) layout.findViewById(R.id.order_item_to);
		holder.voiceButton = layout.findViewById(R.id.btn_voice);
		holder.grabButton = layout.findViewById(R.id.rl_rab_btn);
		holder.grabTextView = (TextView) layout.findViewById(R.id.order_item_grab);
		holder.distanceView = (TextView) layout.findViewById(R.id.order_item_distance);
		holder.indicatorView = (TextView) layout.findViewById(R.id.order_item_countdown);
		return holder;
	}

	/** The order's places; a grab listener given takes the grab button's taps. */
	public static void bindOrder(DriverOrderAdapter.OrderViewHolder holder, OrderInfo order, int viewType,
			View.OnClickListener grabListener) {
		holder.fromView.setText(order.getFrom());
		holder.toView.setText(order.getTo());
		holder.distanceView.setText(order.getDistanceToDriver() + "m");
		holder.voiceButton.setVisibility(order.isSnd() ? View.VISIBLE : View.GONE);
		if (grabListener != null) {
			holder.grabButton.setOnClickListener(grabListener);
		}
	}

	/** The seconds left in the order's grab window, while it counts down. */
	public static void bindCountDown(DriverOrderAdapter.OrderViewHolder holder, OrderInfoCountDown countDown,
			Context context, View.OnClickListener grabListener) {
		if (countDown.isCountDownShowAble()) {
			holder.indicatorView.setText(countDown.getCountDown() + "s");
		} else {
			holder.indicatorView.setText("");
		}
	}
}
