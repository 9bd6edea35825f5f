/*
 * Caches the views of one order list item and fills them from an OrderState in showOrder. The
 * constructor finds the address views and voice button, then bindViews finds the rest and sets
 * bound. showOrder attaches click listeners that carry the OrderState as their tag: command 111
 * for the detail area and 112 for voice. It picks the voice button or the destination text, shows
 * the reservation or creation time, and adds a date header when the day differs. It also sets the
 * labels chosen by getCount and getProgress.
 */
package com.selnoren.taxi.driver.orderview;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.business.orders.OrderState;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.events.ViewClickListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 订单信息界面，单个订单列表项的缓存引用。
 */
public class OrderDetailView {

	/**
	 * Receives every click from this item; showOrder wraps it in new ViewClickListener objects on
	 * each call.
	 */
	private ClickCallback clickListener = null;

	/** 整个布局的缓存对象 */
	private ViewGroup container = null;
	/** 起点地址 */
	private TextView fromView = null;
	/** 终点地址 */
	private TextView toView = null;
	/** 终点所在的区域 */
	private TextView areaView = null;
	/** 语音播放Button */
	VoicePlayerView voiceButton = null;
	/** 订单创建时间 */
	private TextView createTimeView = null;
	/** 预约订单标识--黄色 */
	private View dateOrderView = null;
	/** 订单预约时间 */
	private TextView dateTimeView = null;
	/** 新订单标识--红色 */
	private View newFlagView = null;
	/** 系统资源引用 */
	private Resources resources = null;
	/** 新订单起始时间-订单创建时间 */
	private TextView timeLineView = null;
	/** 反馈控件 */
	private TextView receiverBtn = null;
	/** 响应控件 */
	private TextView judgeBtn = null;
	/** 反馈图片 */
	private ImageView receiverIcon = null;
	/** 响应图片 */
	private ImageView judgeIcon = null;
	/** 是否加载完成 */
	private boolean bound = false;

	/**
	 * 构造函数
	 */
	public OrderDetailView(OrderInfo order, ViewGroup container, ClickCallback callback) {
		this.container = container;
		this.clickListener = callback;

        fromView = (TextView) container.findViewById(R.id.from);
        voiceButton = new VoicePlayerView((ViewGroup) container.findViewById(R.id.voicecn));
        toView = (TextView) container.findViewById(R.id.to);
        areaView = (TextView) container.findViewById(R.id.orderArea);

		// Finishes the view lookups; showOrder does nothing until this has set bound.
		bindViews();
	}

	/**
	 * 绑定视图对象
	 */
	private void bindViews() {

		detailWidget = container.findViewById(R.id.orderDetailWidget);

		createTimeView = (TextView) container.findViewById(R.id.creatTime);
		dateOrderView = container.findViewById(R.id.dateOrder);
		dateTimeView = (TextView) container.findViewById(R.id.dateTime);
		newFlagView = container.findViewById(R.id.newFlag);
		resources = container.getResources();
		timeLineView = (TextView) container.findViewById(R.id.timeLine);

		receiverBtn = (TextView) container.findViewById(R.id.receiverBtn);
		judgeBtn = (TextView) container.findViewById(R.id.jugeBtn);
		receiverIcon = (ImageView) container.findViewById(R.id.receiverIcon);
		judgeIcon = (ImageView) container.findViewById(R.id.jugeIcon);

		bound = true;
	}

    /**
     * Clickable detail area found in bindViews; showOrder gives it command 111.
     */
    private View detailWidget = null;

	/**
	 * 判断是否是新的一天，返回两个时间相差的天数
	 */
	public int daysBetween(long current, long lastUpdate) {
		// Counts local calendar days in the device default time zone. The result is negative
		// when current is earlier than lastUpdate.
		TimeZone tz = TimeZone.getDefault();
		return (int) ((current + tz.getOffset(current)) / (24 * 3600 * 1000)
				- (lastUpdate + tz.getOffset(lastUpdate)) / (24 * 3600 * 1000));
	}

	
	/**
	 * 展示订单
	 * @param orderData
	 */
	public void showOrder(OrderState orderData) {
		if (!bound) {
			return;
		}
		OrderInfo orderInfo = orderData.getOrder();
		// INVISIBLE keeps the row's space in the layout, unlike GONE, and the views below are
		// still filled either way.
		container.setVisibility(orderData.isWaiting() ? View.VISIBLE : View.INVISIBLE);
		// A new listener on each call carries this OrderState as its tag, so a reused row reports
		// the order it shows now.
		ViewClickListener listener = new ViewClickListener(111, clickListener, orderData);
		detailWidget.setOnClickListener(listener);
		fromView.setText(orderInfo.getFrom());
		// Voice mode depends on a non-empty sound URL; null and empty both go to the text branch.
		boolean playAble =  !TextUtils.isEmpty(orderInfo.getSndurl());
		if (playAble) {
			ViewClickListener listener2 = new ViewClickListener(112, clickListener, orderData);
            voiceButton.setClickListener(listener2);
			voiceButton.show();
			
			// The voice button and the destination text share one slot, so the destination is
			// hidden when there is a voice clip.
			toView.setVisibility(View.GONE);

			// State 0 shows the button idle, 1 shows it playing, and any other value, negatives
			// included, shows it loading.
			switch (orderData.getState()) {
				case 0:
					voiceButton.setIdle();
					break;
				case 1:
					voiceButton.setPlaying();
					break;
				default:
					voiceButton.setLoading();
					break;
			}
		} else {
			voiceButton.hide();
			toView.setVisibility(View.VISIBLE);
			toView.setText(orderInfo.getTo());
            // Clearing the listener stops a reused row from still firing command 112 for an
            // earlier order.
            voiceButton.setClickListener(null);
		}
		if (TextUtils.isEmpty(orderInfo.getToarea())) {
			areaView.setVisibility(View.GONE);
		} else {
			areaView.setVisibility(View.VISIBLE);
			areaView.setText(orderInfo.getToarea());
		}
		// Type 1 shows the reservation flag and its formatted time in place of the creation time.
		// Any other type shows getStime as HH:mm.
		if (orderInfo.getOrderType() == 1) {// 预约订单

            dateOrderView.setVisibility(View.VISIBLE);
            dateTimeView.setVisibility(View.VISIBLE);
            dateTimeView.setText(OrderTimeUtil.formatOrderTime(orderInfo.getStime(), resources));
            createTimeView.setVisibility(View.GONE);
		} else {

            dateOrderView.setVisibility(View.GONE);
            dateTimeView.setVisibility(View.GONE);
			// HH:mm uses the default zone and a 24-hour clock, so an stime at 14:05 local shows as
			// 14:05.
			DateFormat df2 = new SimpleDateFormat("HH:mm");
			createTimeView.setText(df2.format(new Date(orderInfo.getStime())));
            createTimeView.setVisibility(View.VISIBLE);
		}

		OrderInfo last = orderData.getCurrentOrder();
        // Days are counted from this order to the current one, and with no current order differ is
        // 1, so the header shows. In UTC+8, a current order created at 90000000 ms (local day 1)
        // and this one at 3600000 ms (local day 0) give 1 - 0 = 1, so the header appears. Two
        // times on the same local day give 0 and hide it.
        int differ = last != null ? daysBetween(last.getCreateTime(), orderInfo.getCreateTime()) : 1;
		if (differ != 0) {// 不是同一天
			Locale locale = Locale.CHINA;
			DateFormat timeFormat = new SimpleDateFormat("MM-dd EE", locale);
			// DateFormat.format takes the long stime as a Number and shows month-day and the short
			// weekday name in the Chinese locale.
			timeLineView.setText(timeFormat.format(orderInfo.getStime()));
			timeLineView.setVisibility(View.VISIBLE);
		} else {
			timeLineView.setVisibility(View.GONE);
		}
		
		boolean isNew = orderData.isNotified();
		newFlagView.setVisibility(isNew ? View.VISIBLE : View.GONE);
		// Count 11 shows driver_received and 12 shows order_record_breach. Count 0 shows the
		// uncommented text with the doubt icon, and any other value shows driver_unreceived. Every
		// branch makes the icon visible.
		switch (orderData.getCount()) {
		case 11:
			receiverBtn.setText(R.string.driver_received);
			receiverIcon.setImageResource(R.drawable.order_icon_evaluate1_yes);
			receiverIcon.setVisibility(View.VISIBLE);
			break;
		case 12:
			receiverBtn.setText(R.string.order_record_breach);
			receiverIcon.setImageResource(R.drawable.order_icon_evaluate1_no);
			receiverIcon.setVisibility(View.VISIBLE);
			break;
		case 0:
			receiverBtn.setText(R.string.order_record_driver_uncoment);
			receiverIcon.setImageResource(R.drawable.order_icon_doubt);
			receiverIcon.setVisibility(View.VISIBLE);
			break;
		default:
			receiverBtn.setText(R.string.driver_unreceived);
			receiverIcon.setImageResource(R.drawable.order_icon_evaluate1_no);
			receiverIcon.setVisibility(View.VISIBLE);
			break;
		}

		// Progress 0 shows fixed uncommented text. Progress 1, 2 and any other value show
		// getToken, with the zhuyi, yes and no icons respectively.
		switch (orderData.getProgress()) {
		case 0:
			judgeBtn.setText(R.string.order_record_uncoment);
			judgeIcon.setImageResource(R.drawable.order_icon_doubt);
			judgeIcon.setVisibility(View.VISIBLE);
			break;
		case 1:
			judgeBtn.setText(orderData.getToken());
			judgeIcon.setImageResource(R.drawable.order_icon_evaluate_zhuyi);
			judgeIcon.setVisibility(View.VISIBLE);
			break;
		case 2:
			judgeBtn.setText(orderData.getToken());
			judgeIcon.setImageResource(R.drawable.order_icon_evaluate1_yes);
			judgeIcon.setVisibility(View.VISIBLE);
			break;
		default:
			judgeBtn.setText(orderData.getToken());
			judgeIcon.setImageResource(R.drawable.order_icon_evaluate1_no);
			judgeIcon.setVisibility(View.VISIBLE);
			break;
		}

	}

}
