/*
 * Shows up to two new orders in a panel that slides down into view, waits six seconds, then slides
 * up and hides. showOrders fills the two rows and starts the slide-in. When the slide-in ends,
 * ShowAnimationListener posts a RestartRunnable as pendingHide, which later starts the slide-up,
 * and PanelHideListener sets the panel GONE when that ends. A new batch removes the pending hide
 * before its own slide-in, so each batch gets its full display time.
 */
package com.selnoren.taxi.driver.view.channeltalk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新订单提示面板，最多显示两个订单
 */
public class ChannelTalkNewOrderPanel extends FrameLayout {

	/**
	 * Exactly two rows, built once in initViews; index 0 and 1 map to item1 and item2 of the
	 * layout.
	 */
	private OrderItemViews itemViews[];
	/**
	 * The delayed hide of the batch on show; a later batch cancels it.
	 */
	Runnable pendingHide;

	public ChannelTalkNewOrderPanel(Context context) {
		this(context, null);
	}

	public ChannelTalkNewOrderPanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChannelTalkNewOrderPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context);
	}

	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.channel_talk_new_order, this, true);
		itemViews = new OrderItemViews[2];
		itemViews[0] = new OrderItemViews();
		itemViews[1] = new OrderItemViews();
		itemViews[0].container = view.findViewById(R.id.item1);
		itemViews[1].container = view.findViewById(R.id.item2);
		itemViews[0].leftTopText = (TextView) view.findViewById(R.id.item1_left_top_txt);
		itemViews[1].leftTopText = (TextView) view.findViewById(R.id.item2_left_top_txt);
		itemViews[0].leftBottomText = (TextView) view.findViewById(R.id.item1_left_bottom_txt);
		itemViews[1].leftBottomText = (TextView) view.findViewById(R.id.item2_left_bottom_txt);
		itemViews[0].toAddress = (TextView) view.findViewById(R.id.item1_to_addr);
		itemViews[1].toAddress = (TextView) view.findViewById(R.id.item2_to_addr);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * An empty list hides the panel at once. If both of the first two entries lack order info,
	 * nothing changes.
	 */
	public void showOrders(List<OrderInfoCountDown> list) {
		if (list.size() <= 0) {
			hide();
		} else {
			List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
			// Only the first two list entries are looked at, so a null order info among them means
			// fewer rows even when later entries exist.
			for (int i = 0; i < list.size() && i < 2; i++) {
				if (list.get(i).getOrderInfo() != null) {
					orderInfos.add(list.get(i).getOrderInfo());
				}
			}

			if (orderInfos.size() > 0) {
				if (orderInfos.size() >= 2) {
					// 包含两个
					itemViews[1].container.setVisibility(View.VISIBLE);
				} else {
					// 只有一个
					itemViews[1].container.setVisibility(View.GONE);
				}

				for (int i = 0; i < orderInfos.size() && i < 2; i++) {
					OrderInfo orderInfo = orderInfos.get(i);
					OrderItemViews itemView = itemViews[i];

					if (orderInfo.getOrderType() == 0) {
						// 实时单
						String kilometre = String.format("%.2f", orderInfo.getDistanceToDriver() * 1.0 / 1000);
						itemView.leftTopText.setText(kilometre);
						itemView.leftBottomText.setText(R.string.channel_talk_distance_unit);
					} else {
						// 预约单
						itemView.leftTopText.setText(DateTimeUtil.formatRelativeDay(orderInfo.getStime()));
						itemView.leftBottomText.setText(DateTimeUtil.formatHourMinute(orderInfo.getStime()));
					}
					// An order with no destination shows the channel_talk_sound_order text
					// instead.
					if (TextUtils.isEmpty(orderInfo.getTo())) {
						itemView.toAddress.setText(R.string.channel_talk_sound_order);
					} else {
						itemView.toAddress.setText(orderInfo.getTo());
					}

				}

				setVisibility(View.VISIBLE);
				// This is the slide-up hide animation. It is filled after, so the panel does not
				// snap back before PanelHideListener sets it GONE.
				TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -getHeight());
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
				animation.setFillAfter(true);
				animation.setAnimationListener(new PanelHideListener(this));

				// The slide-in runs from one panel height above to the rest position. Its end
				// listener schedules the hide animation built above.
				TranslateAnimation animation2 = new TranslateAnimation(0, 0, -getHeight(), 0);
				animation2.setInterpolator(new LinearInterpolator());
				animation2.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
				animation2.setFillEnabled(true);
				animation2.setAnimationListener(new ShowAnimationListener(this, animation));
				// Cancels a hide still pending from an earlier batch, so it cannot slide this
				// batch away early.
				removeCallbacks(pendingHide);
				startAnimation(animation2);
			}
		}
	}

	class OrderItemViews {
		TextView leftTopText;
		TextView leftBottomText;
		TextView toAddress;
		View container;
	}

}
