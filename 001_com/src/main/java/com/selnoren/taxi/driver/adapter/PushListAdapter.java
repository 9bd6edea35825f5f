package com.selnoren.taxi.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.util.order.OrderTypeCodes;
import com.selnoren.taxi.driver.view.order.OrderItemBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The pushed orders OrderListView shows (its filtered countdowns, newest last). A row's grab button goes to
 * the screen (a DriverOrderAdapterListener) as a pushed order's grab; an order about to leave the list (taken
 * or cancelled) can't be grabbed.
 */
public class PushListAdapter extends BaseAdapter {

	public interface OnItemBindListener {
		void onItemBind(View view, OrderInfoCountDown countDown);
	}

	private final Context context;
	private final LinkedHashMap<String, OrderInfoCountDown> countdowns;
	private final HashMap<String, Runnable> pending;
	private OnItemBindListener onItemBindListener;

	public PushListAdapter(Context context, LinkedHashMap<String, OrderInfoCountDown> countdowns,
			HashMap<String, Runnable> pending) {
		this.context = context;
		this.countdowns = countdowns;
		this.pending = pending;
	}

	public void setOnItemBindListener(OnItemBindListener listener) {
		this.onItemBindListener = listener;
	}

	@Override
	public int getCount() {
		return countdowns.size();
	}

	@Override
	public OrderInfoCountDown getItem(int position) {
		return new ArrayList<OrderInfoCountDown>(countdowns.values()).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_item, parent, false);
			convertView.setTag(OrderItemBinder.createHolder(convertView));
		}
		OrderInfoCountDown countDown = getItem(position);
		final OrderInfo order = countDown.getOrderInfo();
		DriverOrderAdapter.OrderViewHolder holder = (DriverOrderAdapter.OrderViewHolder) convertView.getTag();
		OrderItemBinder.bindOrder(holder, order, OrderTypeCodes.PUSH, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof DriverOrderAdapter.DriverOrderAdapterListener) {
					((DriverOrderAdapter.DriverOrderAdapterListener) context).onGrabPushOrder(order);
				}
			}
		});
		OrderItemBinder.bindCountDown(holder, countDown, context, null);
		holder.grabButton.setEnabled(!pending.containsKey(order.getOid()));
		if (onItemBindListener != null) {
			onItemBindListener.onItemBind(convertView, countDown);
		}
		return convertView;
	}
}
