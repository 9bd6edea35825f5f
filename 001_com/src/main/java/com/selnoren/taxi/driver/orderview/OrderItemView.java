/*
 * Fills one order card from an OrderInfoCountDown and sends its taps to a shared ClickCallback.
 * The constructor finds every child view once and builds four ViewClickListener objects that share
 * the callback and differ only by view id. bindOrderInfo then rewrites text, visibility and
 * enabled state of those views, and changes which listener the right button carries. It uses
 * formatOrderTime and formatDistance for the time and distance spans, whose numbers are drawn
 * larger. setPageMode and setClickEnabled only store flags, so they must be called before
 * bindOrderInfo to affect the next bind. The same view objects are bound again and again, so each
 * bind has to reset whatever an earlier order changed.
 */
package com.selnoren.taxi.driver.orderview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.dispatch.CarpoolChecker;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderInfoCountDown;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.events.ViewClickListener;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.ServerConfigManager;
import com.selnoren.taxi.driver.richview.SpanHelper;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.utils.ServerConfig;
import com.selnoren.taxi.driver.view.OrderButton;
import com.selnoren.taxi.util.DateUtil;

import java.text.DecimalFormat;

public class OrderItemView {

	private View itemView = null;

	/**
	 * When false, bindOrderInfo makes the card body unclickable and never highlights it as the
	 * preview order.
	 */
	private boolean clickEnabled = true;

	private ViewClickListener leftClickListener;
	private ViewClickListener tipClickListener;
	private ViewClickListener voiceClickListener;
	private ViewClickListener rabClickListener;

	private View dottedLine = null;
	private TextView directionText = null;
	private TextView coinsText = null;

	private TextView kdPointText = null;
	private View secondLine = null;

	private ServerConfigManager configManager = null;

	private TextView areaText = null;

	private TextView countDownText = null;
	private TextView promoteText = null;

	private VoicePlayerView voiceView = null;

	public TextView distanceText = null;// 距离乘客
	public TextView startTimeText = null;
	private TextView fromText = null;
	private TextView toText = null;

	private TextView feeText = null;

	private OrderButton rightButton = null;

	private TextView poolCountText = null;
	private TextView poolTitleText = null;

	private TextView rabLabelText = null;

	private ViewGroup contentRoot = null;

	/**
	 * Read only during bindOrderInfo; value 3 shows the coin line and collapses an empty remark
	 * instead of keeping its space.
	 */
	private int pageMode = 2;

	private View separatorLine;

	private TextView remarkText;

	private TextView carNoText;

	private ViewGroup cancelLayout;
	private TextView cancelLabelText;

	private ClickCallback listener;

	public OrderItemView(View itemView, ClickCallback listener) {
		// Used only by bindOrderInfo, to decide whether orders with action 1 get the alternate
		// grab label.
		this.configManager = (ServerConfigManager) ManagerRegistry
				.getInstance().get("config_manager");

		this.itemView = itemView;
		this.listener = listener;
		contentRoot = (ViewGroup) itemView.findViewById(R.id.viewRoot);

		countDownText = (TextView) itemView.findViewById(R.id.down_count);

		fromText = (TextView) itemView.findViewById(R.id.from);
		toText = (TextView) itemView.findViewById(R.id.to);
		feeText = (TextView) itemView.findViewById(R.id.fee);

		voiceView = new VoicePlayerView((ViewGroup) itemView
				.findViewById(R.id.voicecn));

		rightButton = (OrderButton) itemView.findViewById(R.id.righter);
		rabLabelText = (TextView) itemView.findViewById(R.id.rabLabel);
		distanceText = (TextView) itemView.findViewById(R.id.distance);

		dottedLine = itemView.findViewById(R.id.dline);

		directionText = (TextView) itemView.findViewById(R.id.direction);

		startTimeText = (TextView) itemView.findViewById(R.id.stime);

		promoteText = (TextView) itemView.findViewById(R.id.order_item_butie);
		separatorLine = itemView.findViewById(R.id.line);
		remarkText = (TextView) itemView.findViewById(R.id.remark);
		carNoText = (TextView) itemView.findViewById(R.id.car_no);
		cancelLayout = (ViewGroup) itemView.findViewById(R.id.lay_cancel);
		cancelLabelText = (TextView) itemView.findViewById(R.id.cancel_label);

		coinsText = (TextView) itemView.findViewById(R.id.coins);

		poolCountText = (TextView) itemView.findViewById(R.id.pool_count);
		poolTitleText = (TextView) itemView.findViewById(R.id.pool_title);

		kdPointText = (TextView) itemView.findViewById(R.id.order_item_kdpoint);

		secondLine = itemView.findViewById(R.id.linet);

		areaText = (TextView) itemView.findViewById(R.id.area);

		// The four listeners share one callback and differ in view id and in the tag that
		// bindOrderInfo sets on them.
		leftClickListener = new ViewClickListener(R.id.left, listener, null);
		tipClickListener = new ViewClickListener(R.id.app_tip, listener, null);

		voiceClickListener = new ViewClickListener(R.id.voice, listener, null);

		rabClickListener = new ViewClickListener(R.id.rabLabel, listener, null);

		// Only the card body gets a listener here. The right button and voice area get theirs in
		// bindOrderInfo, because which listener applies depends on the order status and on whether
		// a voice clip exists.
		contentRoot.setOnClickListener(leftClickListener);

	}

	/**
	 * Builds the start-time text with its number sized to order_numbers_fontsize. After the
	 * timezone shift, the branches are tried in order: before today gives a plain date; 0 to under
	 * 20 minutes ahead gives the minute template; otherwise today, tomorrow or a plain date. The
	 * 20-minute check runs before the today check, so a near order shows minutes rather than a
	 * clock time.
	 */
	private Spannable formatOrderTime(long timestamp,Resources resources) {
		// Every comparison below, including those against System.currentTimeMillis(), uses the
		// shifted value.
		timestamp -= DateUtil.getTimeZoneOffset();

		String formatedValue = null;

        Spannable spannable = null;
		// 显示日期
		if (DateUtil.isBeforeToday(timestamp)) {
            String datestr = DateUtil.formatDate(timestamp);
            spannable = SpanHelper.createSizeSpan(datestr, datestr, (int) resources.getDimension(R.dimen.order_numbers_fontsize));
		} else {

			// The window is [0, 20 minutes). An order exactly 20 minutes ahead, or one already
			// past, falls through to the day checks.
			if (timestamp - System.currentTimeMillis() < (20 * 60 * 1000)
					&& timestamp - System.currentTimeMillis() >= 0) {
				// Integer division truncates: 5 minutes 30 seconds ahead gives 5. Thirty seconds
				// ahead gives 0, which the clamp below raises to 1 so the text never reads zero
				// minutes.
				long minutePeriod = (timestamp - System.currentTimeMillis())
						/ (60 * 1000);

				if (minutePeriod < 1) {
					minutePeriod = 1;
				}
				// 订单开始时间在20分钟以内且未过期
				formatedValue = String.format(TaxiApp.getInstance()
						.getString(R.string.template_order_time_not_exceeding_20M), minutePeriod);

                spannable = SpanHelper.createSizeSpan(
                        formatedValue, String.valueOf(minutePeriod), (int) resources.getDimension(R.dimen.order_numbers_fontsize));

			} else if (DateUtil.isToday(timestamp)) {
                // Here only the hour-minute string is enlarged, not the wording of the template.
                String hourMinute = DateUtil.formatHourMinute(timestamp);
				formatedValue = String.format(TaxiApp.getInstance()
						.getString(R.string.template_card_order_time_not_exceeding_1DAY),
                        hourMinute);

                spannable = SpanHelper.createSizeSpan(
                        formatedValue, String.valueOf(hourMinute), (int) resources.getDimension(R.dimen.order_numbers_fontsize));

			} else if (DateUtil.isTomorrow(timestamp)) {
                String hourMinute = DateUtil.formatHourMinute(timestamp);
				formatedValue = String.format(TaxiApp.getInstance()
						.getString(R.string.template_card_order_time_not_exceeding_2DAY),
                        hourMinute);

                spannable = SpanHelper.createSizeSpan(
                        formatedValue, String.valueOf(hourMinute), (int) resources.getDimension(R.dimen.order_numbers_fontsize));


			} else {
                formatedValue = DateUtil.formatDate(timestamp);

                spannable = SpanHelper.createSizeSpan(
                        formatedValue, formatedValue, (int) resources.getDimension(R.dimen.order_numbers_fontsize));
			}
		}


        return spannable;
	}


	/**
	 * Picks the template by size. Below 1000 the raw value is shown with rab_distance_mile, so 850
	 * gives "850". From 1000 up it is divided by 1000 and formatted to one decimal with
	 * rab_distance_kilo, so 1234 gives "1.2" and 1260 gives "1.3". The local distanceText shadows
	 * the field of the same name. Only the number is enlarged in the returned span.
	 */
	private Spannable formatDistance(OrderInfo orderInfo,Resources resources){
		int template = 0;
		String distanceText = null;

		Context context = App.getInstance2();

		if (orderInfo.getDistanceToDriver() < 1000) {
			template = R.string.rab_distance_mile;
			distanceText = String.valueOf(orderInfo.getDistanceToDriver());
		} else {
			DecimalFormat df = new DecimalFormat("0.0");

			double distanceKilo = orderInfo.getDistanceToDriver() / 1000.0;

			distanceText = df.format(distanceKilo);
			template = R.string.rab_distance_kilo;
		}

        String value = String.format(context.getString(template),
                distanceText);

        return SpanHelper.createSizeSpan(
                value, distanceText, (int) resources.getDimension(R.dimen.order_numbers_fontsize));
	}



	public View getRightButton() {
		return rightButton;
	}

	public void setPageMode(int pageMode) {
		this.pageMode = pageMode;
	}

	/**
	 * Steps run in this order: empty guard, listener tags, header chosen by order type, promote
	 * and fee lines, destination or voice, reset of the status widgets, status switch, then area,
	 * remark, countdown, button state, label override and coins. Later steps overwrite earlier
	 * ones where they touch the same view, so moving a step changes which value wins.
	 */
	@SuppressWarnings("deprecation")
	public void bindOrderInfo(OrderInfoCountDown orderInfoCountDown) {

		// A null holder or order leaves only a blank, silent card: the body is hidden and the
		// whole item gets a fresh app_tip listener. Nothing else is reset, so the hidden child
		// views keep the previous order's content.
		if (orderInfoCountDown == null
				|| orderInfoCountDown.getOrderInfo() == null) {
			ViewClickListener empytClickListener = new ViewClickListener(
					R.id.app_tip, this.listener);
			itemView.setOnClickListener(empytClickListener);
			this.itemView.setSoundEffectsEnabled(false);
			contentRoot.setVisibility(View.GONE);
			return;
		}

		final Resources resources = itemView.getResources();

		this.itemView.setSoundEffectsEnabled(true);
		// The tags carry different objects. The body and tip listeners hand back the
		// OrderInfoCountDown, while the grab listener and the voice listener (set later) hand back
		// the bare OrderInfo, so the callback must cast per view id.
		this.leftClickListener.setTag(orderInfoCountDown);
		this.rabClickListener.setTag(orderInfoCountDown.getOrderInfo());
		this.tipClickListener.setTag(orderInfoCountDown);

        // True only when the stored night mode equals 1; it is only passed on to
        // rightButton.setState near the end.
        boolean hasZero = AppPreferences.getInstance().getNightMode() == 1;

		contentRoot.setVisibility(View.VISIBLE);

		Context context = App.getInstance2();

		OrderInfo orderInfo = orderInfoCountDown.getOrderInfo();

		// A card is highlighted as the preview order only when clicks are enabled.
		boolean isPreview = clickEnabled
				&& PlayCenterMultiOrder.getInstance().isPreviewOrder(
						orderInfo);

		contentRoot.setSelected(isPreview);

		contentRoot.setClickable(this.clickEnabled);

		// There are three header layouts. A type 1 order that OrderTimeUtil counts as a
		// nearby-date order shows distance, start time, dotted line and direction. Type 0 shows
		// distance and direction without a time. Anything else, including type 1 orders that are
		// not nearby, shows only the start time.
		if (orderInfo.getOrderType() == 1
				&& OrderTimeUtil.isNearbyDateOrder(orderInfo)) {
			// 预约单
			// 显示距离
			distanceText.setText(formatDistance(orderInfo,resources));

			distanceText.setVisibility(View.VISIBLE);
			startTimeText.setVisibility(View.VISIBLE);

			dottedLine.setVisibility(View.VISIBLE);
			directionText.setVisibility(View.VISIBLE);

			// 显示开始时间
			startTimeText.setText(formatOrderTime(orderInfo.getStime(),resources));

			// 显示方向

			directionText.setText(OrderTimeUtil.hasDirection(orderInfo) ? orderInfo
					.getDirection().getText() : "");

		} else if (orderInfo.getOrderType() == 0) {
			// 即时单
			// 显示距离

			distanceText.setText(formatDistance(orderInfo,resources));
			// 显示方向

			directionText.setText(OrderTimeUtil.hasDirection(orderInfo) ? orderInfo
					.getDirection().getText() : "");

			distanceText.setVisibility(View.VISIBLE);
			directionText.setVisibility(View.VISIBLE);

			startTimeText.setVisibility(View.GONE);

			dottedLine.setVisibility(View.GONE);

		} else {

			// 显示开始时间
			startTimeText.setText(formatOrderTime(orderInfo.getStime(),resources));

			distanceText.setVisibility(View.GONE);
			startTimeText.setVisibility(View.VISIBLE);
			directionText.setVisibility(View.GONE);

			dottedLine.setVisibility(View.GONE);

		}

		// showLines counts the visible promote and fee lines, from 0 to 2. The separator between
		// them appears only when both are visible, and the second line above the kdpoint text
		// appears only when at least one is.
		int showLines = 0;
		if (orderInfo.getPromote() > 0) {
			showLines++;
			promoteText.setVisibility(View.VISIBLE);
			String promote = context.getString(R.string.user_driver_promote,
					orderInfo.getPromote());
            promoteText.setText(SpanHelper.createSizeSpan(
                    promote, String.valueOf(orderInfo.getPromote()),
                    (int) resources.getDimension(R.dimen.order_fee_number_fontsize)));
		} else {
			promoteText.setVisibility(View.GONE);
		}

		if (orderInfo.getPrice() > 0) {
			showLines++;
			feeText.setVisibility(View.VISIBLE);
			String feestr = String.format(context.getString(R.string.rab_tee),
					orderInfo.getPrice());
            feeText.setText(SpanHelper.createSizeSpan(feestr,
                    String.valueOf(orderInfo.getPrice()),
                    (int) resources.getDimension(R.dimen.order_fee_number_fontsize)));
		} else {
			feeText.setVisibility(View.GONE);
		}

		switch (showLines) {
		case 0:
			separatorLine.setVisibility(View.GONE);
			break;

		case 1:
			separatorLine.setVisibility(View.GONE);
			break;

		case 2:
			separatorLine.setVisibility(View.VISIBLE);
			break;
		}

		if (orderInfo.getKdpoint() > 0) {
			kdPointText.setVisibility(View.VISIBLE);
			String keypoint = context.getString(R.string.order_card_kdpoint,
					orderInfo.getKdpoint());

            kdPointText.setText(SpanHelper.createSizeSpan(keypoint,
                    String.valueOf(orderInfo.getKdpoint()),
                    (int) resources.getDimension(R.dimen.order_kdpoint_number_fontsize)));

			if(showLines > 0){
				secondLine.setVisibility(View.VISIBLE);
			}else{
				secondLine.setVisibility(View.GONE);
			}
		} else {
			kdPointText.setVisibility(View.GONE);
			secondLine.setVisibility(View.GONE);
		}

		fromText.setText(orderInfo.getFrom());

		// A non-empty sound URL replaces the destination text with the voice player. Its playing
		// or idle look comes from PlayCenterMultiOrder, so a rebound card still shows a clip that
		// is playing. Without a clip the player's listener is cleared.
		boolean hasVoice = !TextUtils.isEmpty(orderInfo.getSndurl());

		if (hasVoice) {
			voiceView.show();
			toText.setVisibility(View.GONE);
			this.voiceClickListener.setTag(orderInfoCountDown.getOrderInfo());
			voiceView.setClickListener(this.voiceClickListener);
			if(PlayCenterMultiOrder.getInstance().isSoundPlaying(orderInfo)){
                voiceView.setPlaying();
            }else{
                voiceView.setIdle();
            }
		} else {
			voiceView.hide();
			toText.setVisibility(View.VISIBLE);
			toText.setText(orderInfo.getTo());

			voiceView.setClickListener(null);
		}


		// The tip listener is the default. Only the ready-to-grab case below swaps in the grab
		// listener, so in statuses 1 and 2, and while waiting, the button reports app_tip.
		rightButton.setOnClickListener(this.tipClickListener);


        // These defaults are restored before the status switch because each case changes only some
        // of these views; the rest would otherwise keep the previous order's state. The voice area
        // starts disabled, and only the default case enables it.
        rightButton.setIsWait(false);
        rabLabelText.setTextColor(0xffffffff);
        countDownText.setVisibility(View.INVISIBLE);
        poolTitleText.setVisibility(View.GONE);
        poolCountText.setVisibility(View.GONE);

        voiceView.setEnabled(false);
		// Statuses 1 and 2 close the order; any other value is treated as open for grabbing.
		switch (orderInfo.getStatus()) {
		case 1:
            rightButton.setEnabled(false);
			rabLabelText.setVisibility(View.INVISIBLE);
			cancelLayout.setVisibility(View.VISIBLE);
			// The grab-success label appears only when a user is present, the order has a driver
			// id and that id equals the user's. Otherwise the car number is shown with the
			// other-driver label.
			UserInfo user = App.getInstance2().getUserInfo();

			if (user != null && !TextUtils.isEmpty(orderInfo.getDid())
					&& user.getDid().equals(orderInfo.getDid())) {
				cancelLabelText.setText(R.string.rab_rabsuccess_label);
				carNoText.setVisibility(View.GONE);
			} else {
				carNoText.setVisibility(View.VISIBLE);
				carNoText.setText(orderInfo.getCarno());
				cancelLabelText.setText(R.string.rab_other_label);
			}

			break;

		case 2:
            rightButton.setEnabled(false);
			carNoText.setVisibility(View.VISIBLE);
			carNoText.setText("");
			rabLabelText.setVisibility(View.INVISIBLE);
			cancelLayout.setVisibility(View.VISIBLE);
			if (1 == orderInfo.getSubStatus()) {
				// 错过
				cancelLabelText.setText(R.string.rab_failure);
			} else {
				cancelLabelText.setText(R.string.rab_cancel_label);
			}
			break;
		default:
			voiceView.setEnabled(true);
			cancelLayout.setVisibility(View.GONE);
			rabLabelText.setVisibility(View.VISIBLE);

			// While the pre-grab countdown is active and not below 0, the button is disabled and
			// shown as waiting, and the remaining count goes into countDownText. Once the
			// countdown ends, the button is enabled and switched to the grab listener.
			if (orderInfoCountDown.isCountdownReadyRab()
					&& orderInfoCountDown.getCountdownReadyRab() > -1) {
                rightButton.setEnabled(false);

                rightButton.setIsWait(true);

                rabLabelText.setTextColor(Color.parseColor("#cdffffff"));
				if (orderInfo.getOrderType() == 0) {
					rabLabelText.setText(R.string.rab_label);
				} else {
					rabLabelText.setText(R.string.book_label);
				}

				countDownText.setVisibility(View.VISIBLE);
				countDownText.setText(String.valueOf(orderInfoCountDown
						.getCountdownReadyRab()));
			} else {
                rightButton.setEnabled(true);

				if (orderInfo.getOrderType() == 0) {
					rabLabelText.setText(R.string.rab_label);
				} else {
					rabLabelText.setText(R.string.book_label);
				}


                rightButton.setOnClickListener(this.rabClickListener);

			}

			// 拼车
			if (CarpoolChecker.isCarpoolOrder(orderInfo, 10000)) {
				rabLabelText.setVisibility(View.GONE);
				poolTitleText.setVisibility(View.VISIBLE);
				poolCountText.setVisibility(View.VISIBLE);
				poolCountText.setText(String.valueOf(orderInfo.getCarpool())
						+ "人");
			}

			break;
		}

		if (TextUtils.isEmpty(orderInfo.getToarea())) {
			areaText.setVisibility(View.INVISIBLE);
		} else {
			areaText.setVisibility(View.VISIBLE);
			areaText.setText(orderInfo.getToarea());
		}

		if (TextUtils.isEmpty(orderInfo.getRemarks())) {
			// An empty remark collapses only in page mode 3; in other modes it stays invisible and
			// keeps its space.
			remarkText.setVisibility(3 == pageMode ? View.GONE
					: View.INVISIBLE);
		} else {
			remarkText.setVisibility(View.VISIBLE);
			remarkText.setText(orderInfo.getRemarks());
		}

		// Runs after the status switch, so a visible countdown overrides both the INVISIBLE reset
		// and any pre-grab count written above.
		if (orderInfoCountDown.isCountDownShowAble()
				&& orderInfoCountDown.getCountDown() > -1) {
			countDownText.setVisibility(View.VISIBLE);
			countDownText.setText(String.valueOf(orderInfoCountDown
					.getCountDown()));
		}

		// Set after the status switch from type, status, features and the night-mode flag.
		this.rightButton.setState(orderInfo.getOrderType(), orderInfo.getStatus(),orderInfo.getFeatures(), hasZero);

		//抢单按钮文案控制
		if(orderInfo.getAction() == 1){
			//抢单
			if(configManager.isEnabled(ServerConfig.RABBTN_TEXT_CONTROL)){
				// When the server flag is on, this replaces the rab or book label chosen in the
				// status switch, which is why the check comes after it.
				rabLabelText.setText(R.string.rock_label);
			}
		}

		// Coins show only in page mode 3 and only when non-zero: 5 becomes "+5" and -3 stays "-3".
		// The view is enabled only for a positive amount.
		if(orderInfo.getCoin()!=0 && 3 == pageMode){
			String prefix = orderInfo.getCoin()>0?"+" + orderInfo.getCoin():String.valueOf(orderInfo.getCoin());
			String coinStr = String.format(resources.getString(R.string.label_order_with_coin),prefix);
			coinsText.setText(coinStr);
			coinsText.setEnabled(orderInfo.getCoin()>0);
			coinsText.setVisibility(View.VISIBLE);
		}else{
			coinsText.setVisibility(View.GONE);
		}

	}

	/**
	 * Takes effect at the next bindOrderInfo, which reads it for clickability and preview
	 * highlighting.
	 */
	public void setClickEnabled(boolean enabled) {
		this.clickEnabled = enabled;
	}

}
