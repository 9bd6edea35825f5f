package com.selnoren.taxi.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.service.imps.OrderManager;
import com.selnoren.taxi.driver.util.order.OrderTypeCodes;
import com.selnoren.taxi.driver.view.order.OrderItemBinder;

import java.util.List;

/**
 * The reserve orders around the driver, by distance (sort type 0) or by time (1): OrderManager's list of
 * that kind. A row's grab, voice and body taps go to the listener.
 */
public class DriverOrderAdapter extends BaseAdapter {

	public interface DriverOrderAdapterListener {
		void onGrabOrder(OrderInfo order);

		void onGrabPushOrder(OrderInfo order);

		void onPlayOrderVoice(OrderInfo order);

		void openPassengerPosition(OrderInfo order, int viewType);

		void onNearbyOrdersRequested(int orderby);
	}

	/** The views of an order's row (layout order_item). */
	public static class OrderViewHolder {
		public TextView fromView;
		public TextView toView;
		public View voiceButton;
		public View grabButton;
		public TextView grabTextView;
		public TextView distanceView;
		public TextView indicatorView;
	}

	private final Context context;
	private DriverOrderAdapterListener listener;
	private int sortType;

	public DriverOrderAdapter(Context context) {
		this.context = context;
	}

	public void setListener(DriverOrderAdapterListener listener) {
		this.listener = listener;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	private int orderType() {
		return sortType == 0 ? OrderTypeCodes.RESERVE_DISTANCE : OrderTypeCodes.RESERVE_TIME;
	}

	private List<OrderInfo> orders() {
		return OrderManager.getInstance().getOrders(orderType());
	}

	/** A new first page of the list by time is coming. */
	public void resetTimeOrders() {
		OrderManager.getInstance().clearOrders(OrderTypeCodes.RESERVE_TIME);
	}

	public void resetDistanceOrders() {
		OrderManager.getInstance().clearOrders(OrderTypeCodes.RESERVE_DISTANCE);
	}

	public void removeOrderById(String oid) {
		for (int type : new int[] { OrderTypeCodes.RESERVE_DISTANCE, OrderTypeCodes.RESERVE_TIME }) {
			List<OrderInfo> list = OrderManager.getInstance().getOrders(type);
			synchronized (OrderManager.getInstance()) {
				for (int i = list.size() - 1; i >= 0; i--) {
					if (list.get(i).getOid().equals(oid)) {
						list.remove(i);
					}
				}
			}
		}
	}

	public void release() {
		listener = null;
	}

	@Override
	public int getCount() {
		return orders().size();
	}

	@Override
	public OrderInfo getItem(int position) {
		return orders().get(position);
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
		final OrderInfo order = getItem(position);
		OrderViewHolder holder = (OrderViewHolder) convertView.getTag();
		OrderItemBinder.bindOrder(holder, order, orderType(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onGrabOrder(order);
				}
			}
		});
		holder.voiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPlayOrderVoice(order);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.openPassengerPosition(order, orderType());
				}
			}
		});
		return convertView;
	}
}
