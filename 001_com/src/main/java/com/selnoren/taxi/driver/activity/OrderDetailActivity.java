/*
 * Shows one taxi order loaded from a content URI and lets the driver act on it: navigate, call,
 * chat, change the destination and toggle route broadcasting. onCreate requires a "KEY_URI" extra,
 * acquires shared managers and starts OrderLoadTask; its result fills every view in updateViews,
 * then PayMoneyTask and UnreadCountTask fill the payment notice and unread badge. Receivers, the
 * event dispatcher, the navigation controller and the busy counter are acquired in
 * onCreate/onResume and handed back in onPause/onDestroy. Click, broadcast and location callbacks
 * live in separate same-package classes built with this activity.
 */
package com.selnoren.taxi.driver.activity;


import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.navi.NavigateMapActivity;
import com.selnoren.taxi.driver.business.dispatch.OrderTimeUtil;
import com.selnoren.taxi.driver.business.messages.DisplayGate;
import com.selnoren.taxi.driver.business.ordertext.BusyCounter;
import com.selnoren.taxi.driver.business.orders.OrderEvaluateCache;
import com.selnoren.taxi.driver.business.orders.OrderInfoUpdater;
import com.selnoren.taxi.driver.business.orders.OrderSyncController;
import com.selnoren.taxi.driver.db.RecordsDao;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.SystemPayMoney;
import com.selnoren.taxi.driver.domain.records.PassengerEvalBean;
import com.selnoren.taxi.driver.events.EventDispatcher;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.NoticeManager;
import com.selnoren.taxi.driver.navi.TbtNaviManager;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.filter.ServerTriggerFilter;
import com.selnoren.taxi.driver.orderview.OrderView;
import com.selnoren.taxi.driver.rpc.order.ModifyOrderPacket;
import com.selnoren.taxi.driver.rpc.request.CarpoolingDataPacket;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.util.CallHelper;
import com.selnoren.taxi.driver.util.LocationManager2;
import com.selnoren.taxi.driver.utils.CurrentTimeThrottle;
import com.selnoren.taxi.driver.view.SettingLineItem;
import com.selnoren.taxi.driver.view.TitleBar;
import com.selnoren.taxi.driver.view.lines.KDDotLineView;
import com.selnoren.taxi.driver.view.notice.NoticeLayer;
import com.selnoren.taxi.util.ToastUtil;

public class OrderDetailActivity extends WorkingActivity {
	/**
	 * Parsed from the "KEY_URI" extra in onCreate; used both to query the order and to build the
	 * navigation intent.
	 */
	Uri orderUri = null;
	private OrderView detailWidget = null;
	/**
	 * Null until OrderLoadTask delivers a row; updateViews, PayMoneyTask and onActivityResult read
	 * it without a null check, so they must run after the first load.
	 */
	OrderInfo order = null;
	/**
	 * Flag for invoke {@link #onDestroy()}.
	 */
	private boolean orderLoaded = false;
	/**
	 * Looked up in updateViews, so updateRouteCast can only run once the order has been loaded.
	 */
	private SettingLineItem routeCastItem = null;

	private TextView noticeMessage = null;
	private ImageView noticeMessageIcon = null;
	CurrentTimeThrottle clickThrottle = new CurrentTimeThrottle(200L);
	CallHelper ordersHelper = null;
	/**
	 * True only for a non-history order inside the lock window reported by OrderTimeUtil;
	 * recomputed on every load.
	 */
	boolean withinTimeLimit = false;
	boolean isHistoryOrder = false;
	private OrderEvaluateCache orderManager = null;
	/**
	 * Guards registerReceivers and unregisterReceivers so each receiver is registered and
	 * unregistered at most once.
	 */
	private boolean receiversRegistered = false;
	private BusyCounter multiOrderState = null;
	private TextView unreadBadge = null;
	TbtNaviManager.NaviTrafficController naviController = null;
	/**
	 * Once true it stays true across reloads, because updateViews only ORs new conditions into it.
	 */
	private boolean isReadOnly = false;
	boolean skipNextTrafficEvent = true;
	private View faireMessage = null;
	private View faireMessageIcon = null;
	private NoticeLayer noticeLayer = null;
	private Session2 rpcClient = null;
	private EventDispatcher eventBus = null;
	private LocationManager2 locationHelper;

	/**
	 * Only "rab" (any case) changes behaviour here: initTitlebar then leaves the back button
	 * without its label.
	 */
	String fromSource = "default"; // 来源 from rab
	/**
	 * Location update callback to control the switches of route-cast.
	 */
	private LocationManager2.ProviderListener locationListener = new OrderDetailCallback(this);

	/**
	 * Registers the three receivers under separate filters; a second call before
	 * unregisterReceivers does nothing.
	 */
	private void registerReceivers() {
		if (!receiversRegistered) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("PUSH_SYSTEM_MSG");
			intentFilter.addAction("PUSH_SYSTEM_PAYMONEY_MSG");
			intentFilter.addAction("broadcast_ordercancel");
			// Priority only affects ordered broadcasts, letting this receiver run before
			// lower-priority ones for these actions.
			intentFilter.setPriority(20);
			registerReceiver(systemReceiver, intentFilter);
			IntentFilter intentFilterUnread = new IntentFilter();
			intentFilterUnread.addAction("RECORDS_UNREAD_CHANGED");
			intentFilterUnread.addAction("PUSH_TALK");
			registerReceiver(recordsReceiver, intentFilterUnread);
			IntentFilter evaluateIntentFilter = new IntentFilter();
			evaluateIntentFilter.addAction("broadcast_message_passangereval");
			registerReceiver(evalReceiver, evaluateIntentFilter);
			receiversRegistered = true;
		}
	}

	/**
	 * Opens the navigation map for orderUri; the order argument only supplies the coordinates to
	 * check.
	 */
	final void navigateToDestination(OrderInfo order, boolean forced) {
		// Navigation is refused only when both coordinates are at most 10.0: (0.0, 0.0) shows the
		// toast, while (30.5, 120.2) or (5.0, 120.2) opens the map.
		if (!(order.getTlat() <= 10.0 && order.getTlng() <= 10.0)) {
			startActivity(NavigateMapActivity.buildNavigateIntent(OrderDetailActivity.this, orderUri.toString(), 1, false));
			overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
		} else {
			ToastUtil.showToast(OrderDetailActivity.this, R.string.guide_destination_without_latlng);
		}
	}

	/**
	 * Picks the toggle state from the provider of the last known location rather than from the
	 * item passed in.
	 */
	private void initRouteCast(SettingLineItem item) {
		updateRouteCast(locationHelper.getLastLocation().getProvider());
	}

	/**
	 * On the GPS provider the toggle is enabled and reflects the stored preference; for any other
	 * or null provider it is forced off, made unclickable and given the smaller title size.
	 */
	void updateRouteCast(String provider) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			routeCastItem.setTitle(getString(R.string.order_detail_routecast));
			routeCastItem.setToggleChecked(AppPreferences.getInstance().isTmcOpen());
			routeCastItem.setClickable(true);
			routeCastItem.setToggleClickAble(true);
			routeCastItem.setTitleSize(getResources().getDimension(R.dimen.setting_line_textsize));
		} else {
			routeCastItem.setTitle(getString(R.string.order_detail_routecast_failed));
			routeCastItem.setToggleChecked(false);
			routeCastItem.setToggleClickAble(false);
			routeCastItem.setClickable(false);
			routeCastItem.setTitleSize(getResources().getDimension(R.dimen.setting_line_textsize_small));
		}
	}

	/**
	 * Clears the flag before unregistering, so a repeated call cannot unregister the same
	 * receivers twice.
	 */
	private void unregisterReceivers() {
		if (receiversRegistered) {
			receiversRegistered = false;
			unregisterReceiver(systemReceiver);
			unregisterReceiver(recordsReceiver);
			unregisterReceiver(evalReceiver);
		}
	}

	private void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
	}

	@Override
	protected void initTitlebar() {
		this.titlebar = (TitleBar)findViewById(R.id.titlebar);
		// The left click listener is set for every source; only the button label depends on
		// fromSource.
		if (!"rab".equalsIgnoreCase(fromSource)) {
			this.titlebar.setLeftButton(R.string.back);
		}
		this.titlebar.setOnLeftBtnClickListener(leftBtnClickListener);
	}

	private View.OnClickListener leftBtnClickListener = new OrderDetailBackListener(
		OrderDetailActivity.this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles request code 10 returning result 2 with a picked place; any other pair leaves
		// the order unchanged.
		if (requestCode == 10 && resultCode == 2) {
			String title = data.getStringExtra("title");
			String lat = data.getStringExtra("lat");
			String lng = data.getStringExtra("lng");
			data.getStringExtra("poiid");
			String toarea = data.getStringExtra("adname");
			// parseDouble throws if the "lat" or "lng" extra is missing or not numeric.
			order.setTlat(Double.parseDouble(lat));
			order.setTlng(Double.parseDouble(lng));
			order.setTo(title);
			order.setToarea(toarea);
			order.setSndurl("");
			// The edited order is written through OrderInfoUpdater and then reloaded from
			// orderUri, so the screen shows the stored row rather than the in-memory copy.
			OrderInfoUpdater orderInfoUpdater = new OrderInfoUpdater(getApplicationContext());
			orderInfoUpdater.update(order);
			new OrderLoadTask().execute(orderUri);
			// The new destination is also sent to the server, followed by a separate
			// ModifyOrderPacket on the current session.
			rpcClient.post(new CarpoolingDataPacket(32002, 0, lat, lng + "", title, 1, order.getOid()));
			Session2.current().post(new ModifyOrderPacket());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this screen show over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.order_detail_activity);
		locationHelper = (LocationManager2) ManagerRegistry.getInstance().get("LocationManager");
		// The session is created before any early finish, so onDestroy can always close it.
		rpcClient = ((NetworkManager2) (ManagerRegistry.getInstance().get("SessionManager"))).createSession();
		// With no saved state the launching intent's extras are used in its place; without an
		// intent the activity finishes at once.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			if (intent == null) {
				finishWithAnimation();
				return;
			} else {
				savedInstanceState = intent.getExtras();
			}
		}
		// Without "KEY_URI" nothing else is set up and the activity finishes; onDestroy then
		// relies on its null checks and the orderLoaded flag.
		if (savedInstanceState != null && savedInstanceState.containsKey("KEY_URI")) {
			eventBus = new EventDispatcher();
			eventBus.bindActivity(this);
			// Handed back through releaseCounter in onDestroy.
			multiOrderState = PlayCenterMultiOrder.getInstance().acquireBusyCounter();
			naviController = ((TbtNaviManager)ManagerRegistry.getInstance().get(
					"TBTExplorerManager")).getTmcController();
			// Paired with unregisterActivity in onDestroy, which is skipped when this branch never
			// ran.
			naviController.registerActivity(OrderDetailActivity.this.getClass());
			orderUri = Uri.parse(savedInstanceState.getString("KEY_URI"));
			fromSource = savedInstanceState.containsKey("KEY_FROME") ? savedInstanceState.getString("KEY_FROME")
					: "default";
			orderManager = new OrderEvaluateCache(this);
			ordersHelper = new CallHelper(this);
			// Loading runs off the UI thread; all views are filled later in
			// OrderLoadTask.onPostExecute.
			new OrderLoadTask().execute(orderUri);
			registerReceivers();
			DisplayGate displayGate = new DisplayGate(this, 3);
			displayGate.register();
			noticeLayer = (NoticeLayer)findViewById(R.id.noticelayer);
			noticeLayer.showNotice();
			noticeLayer.getController().addFilter(new ServerTriggerFilter("work"));
		} else {
			finishWithAnimation();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what onCreate acquired, in roughly the reverse order, tolerating an activity
		// that finished before setup.
		unregisterReceivers();
		// Do unregistering always.
		if (naviController != null) { // Could be null.
			naviController.unregisterActivity(OrderDetailActivity.this.getClass());
		}
		PlayCenterMultiOrder.getInstance().releaseCounter(multiOrderState);
		if (noticeLayer != null) {
			noticeLayer.dismissNotice();
		}
		// orderManager and detailWidget exist only after a successful load, hence this flag rather
		// than null checks.
		if (orderLoaded) {
			orderManager.clearCache();
			detailWidget.release();
		}
		rpcClient.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back is swallowed while the notice layer is showing a notice; otherwise it closes
			// with the slide-out animation.
			if (noticeLayer != null && noticeLayer.isNoticeActive()) {
				return true;
			}
			finishWithAnimation();
			return true;
		}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (noticeLayer != null) {
			noticeLayer.stopNotice();
		}
		// Voice is paused only once an order view exists; the later null check then stops it as
		// well.
		if (orderLoaded) {
			detailWidget.pauseVoice();
		}
		// Unregistered on every pause and registered again in onResume, so events are only handled
		// while in the foreground.
		if (eventBus != null) {
			eventBus.unregister();
		}
		if (detailWidget != null) {
			detailWidget.stopVoice();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (noticeLayer != null) {
			noticeLayer.startNotice();
		}
		// Called on each resume, not just the first.
		NoticeManager.getInstance().stopTimer();
		if (eventBus != null) {
			eventBus.register();
		}
	}

	@Override
	protected void utBack() {
		AnalyticsHelper.sendEvent("oha");
		super.utBack();
	}

	private CompoundButton.OnCheckedChangeListener routeCastToggleListener = new OrderDetailCheckedListener(this);

	class OrderLoadTask extends AsyncTask<Uri, Void, OrderInfo> {
		/**
		 * Runs on the background thread; reads only the first row and closes the cursor in both
		 * branches, returning null when the query fails or is empty.
		 */
		protected OrderInfo queryOrder(Uri... params) {
			OrderInfo ret = null;
			Cursor c = getContentResolver().query(params[0], null, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					ret = new OrderInfo(c);
					// The evaluation for this order is requested here on the background thread;
					// updateViews asks orderManager for it again on the UI thread.
					orderManager.getEvaluate(ret.getOid());
					c.close();
				} else {
					c.close();
				}
			}
			return ret;
		}
		/**
		 * Rebuilds every view from order; runs on the UI thread after each load, including the
		 * reload started by onActivityResult.
		 */
		private void updateViews() {
			initTitlebar();
			titlebar.setTitleStyle();
			// A history order is never within the limit; otherwise OrderTimeUtil decides from the
			// start and creation times.
			withinTimeLimit = !isHistoryOrder
					&& OrderTimeUtil.isWithinLockWindow(order.getStime(), order.getCreateTime());
			isReadOnly = isReadOnly || !withinTimeLimit;
			// Releases the widget from a previous load before a new one is attached to the same
			// container.
			if (detailWidget != null) {
				detailWidget.release();
			}
			detailWidget = new OrderView(order, (ViewGroup)findViewById(R.id.orderDetailWidget));
			detailWidget.refreshViews();
			routeCastItem = (SettingLineItem)findViewById(R.id.routeCast);
			routeCastItem.setToggleListener(routeCastToggleListener);
			// This checked state from the navigation controller is overwritten right after by
			// initRouteCast, which uses the preference or forces the toggle off.
			routeCastItem.setToggleChecked(naviController.isTrafficEnabled());
			routeCastItem.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
			initRouteCast(routeCastItem);
			findViewById(R.id.routeCastBreakEnd).setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
			// Counts the visible detail rows; the break line above them is shown only when at
			// least one row is visible.
			int count = 0;
			KDDotLineView listDot = (KDDotLineView)findViewById(R.id.list_dot);
			// kdpoint and coin are shown for any non-zero value, including negatives, while price
			// and promote need to be positive.
			if (order.getKdpoint() != 0) {
				listDot.setRightText(String.valueOf(order.getKdpoint()));
				++count;
			} else {
				listDot.setVisibility(View.GONE);
			}
			KDDotLineView listFee = (KDDotLineView)findViewById(R.id.list_fee);
			if (order.getPrice() > 0) {
				listFee.setRightText(String.valueOf(order.getPrice()));
				++count;
			} else {
				listFee.setVisibility(View.GONE);
			}
			KDDotLineView listBouns = (KDDotLineView)findViewById(R.id.list_bouns);
			if (order.getPromote() > 0) {
				listBouns.setRightText(String.valueOf(order.getPromote()));
				++count;
			} else {
				listBouns.setVisibility(View.GONE);
			}
			KDDotLineView listCoins = (KDDotLineView)findViewById(R.id.list_coins);
			if (order.getCoin() != 0) {
				listCoins.setRightText(String.valueOf(order.getCoin()));
				++count;
			} else {
				listCoins.setVisibility(View.GONE);
			}
			KDDotLineView listRemarks = (KDDotLineView)findViewById(R.id.list_remarks);// remarks
			if (TextUtils.isEmpty(order.getRemarks())) {
				listRemarks.setVisibility(View.GONE);
			} else {
				listRemarks.setTitleText(order.getRemarks());
				++count;
			}
			// Example: kdpoint 0, price 15, promote 0, coin 0 and empty remarks give count 1, so
			// the break line is visible.
			findViewById(R.id.jugeBreakLineStart).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			KDDotLineView listDriverComment = (KDDotLineView)findViewById(R.id.driver_comment);// 司机点评
			// Evaluation code 11 shows the received state, 0 the not-yet-commented state, and
			// every other code the unreceived state.
			switch (orderManager.getEvaluate(order.getOid())) {
			case 11:
				listDriverComment.setTitleText(getResources().getString(R.string.driver_received));
				listDriverComment.setLeftIcon(R.drawable.order_icon_evaluate1_yes);
				break;
			case 0:
				listDriverComment.setTitleText(getResources().getString(R.string.order_record_driver_uncoment));
				listDriverComment.setLeftIcon(R.drawable.order_icon_doubt);
				break;
			default:
				listDriverComment.setTitleText(getResources().getString(R.string.driver_unreceived));
				listDriverComment.setLeftIcon(R.drawable.order_icon_evaluate1_no);
				break;
			}
			KDDotLineView listPasseagerComment = (KDDotLineView)findViewById(R.id.passeager_comment);// 乘客点评
			PassengerEvalBean passengerEval = orderManager.getPassengerEval(order.getOid());
			// Tag 0 shows a fixed uncommented text; tags 1, 2 and any other value show the
			// passenger's text with different icons.
			switch (passengerEval.getPevalicontag()) {
			case 0:
				listPasseagerComment.setTitleText(getResources().getString(R.string.order_record_uncoment));
				listPasseagerComment.setLeftIcon(R.drawable.order_icon_doubt);
				break;
			case 1:
				listPasseagerComment.setTitleText(passengerEval.getPevalres());
				listPasseagerComment.setLeftIcon(R.drawable.order_icon_evaluate_zhuyi);
				break;
			case 2:
				listPasseagerComment.setTitleText(passengerEval.getPevalres());
				listPasseagerComment.setLeftIcon(R.drawable.order_icon_evaluate1_yes);
				break;
			default:
				listPasseagerComment.setTitleText(passengerEval.getPevalres());
				listPasseagerComment.setLeftIcon(R.drawable.order_icon_evaluate1_no);
				break;
			}
			View messageBtn = findViewById(R.id.messageBtn);
			messageBtn.setOnClickListener(messageClickListener);
			messageBtn.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
			unreadBadge = (TextView)findViewById(R.id.unread);
			View callBtn = findViewById(R.id.callBtn);
			eventBus.setTouchTargets(new EventDispatcher.TouchTarget(callBtn, 2));
			callBtn.setOnClickListener(callClickListener);
			callBtn.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
			noticeMessage = (TextView)findViewById(R.id.noticeMessage);
			noticeMessageIcon = (ImageView)findViewById(R.id.noticeMessageIcon);
			View reviceBtn = findViewById(R.id.button_driver_unreceived);
			reviceBtn.setOnClickListener(unreceivedClickListener);
			reviceBtn.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
			View arrivedBtn = findViewById(R.id.button_driver_received);
			arrivedBtn.setOnClickListener(receivedClickListener);
			// When isSnd is true the button is disabled with the pressed background; otherwise it
			// is enabled with the normal selector.
			if (order.isSnd()) {
				arrivedBtn.setBackgroundResource(R.drawable.bg_btn_gray_press);
				arrivedBtn.setEnabled(false);
			} else {
				arrivedBtn.setBackgroundResource(R.drawable.bg_btn_gray_selector);
				arrivedBtn.setEnabled(true);
			}
			arrivedBtn.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
			// The unread badge is filled asynchronously by UnreadCountTask.
			new UnreadCountTask().execute(order.getOid());
			OrderSyncController orderStatusChecker = new OrderSyncController(OrderDetailActivity.this);
			// Results arrive through orderStatusListener.
			orderStatusChecker.sync(order, orderStatusListener);
			faireMessage = findViewById(R.id.faireMessage);
			faireMessageIcon = findViewById(R.id.faireMessageIcon);
			faireMessage.setEnabled(false);
			// The fare message and its icon are visible exactly when the action buttons are
			// hidden.
			faireMessage.setVisibility(isReadOnly ? View.VISIBLE : View.GONE);
			faireMessageIcon.setVisibility(isReadOnly ? View.VISIBLE : View.GONE);
		}

		@Override
		protected OrderInfo doInBackground(Uri... params) {
			return queryOrder(params);
		}

		@Override
		protected void onPostExecute(OrderInfo result) {
			super.onPostExecute(result);
			// A missing order closes the screen instead of showing empty views.
			if (result == null) {
				finishWithAnimation();
			} else {
				order = result;
				orderLoaded = true;
				updateViews();
				// Started only after updateViews, because showPayMoney writes to noticeMessage
				// views that updateViews looks up.
				new PayMoneyTask().execute();
			}
		}
	}

	OrderSyncController.OrderSyncCallback orderStatusListener = new OrderDetailSyncCallback(this);

	private View.OnClickListener callClickListener = new OrderDetailCallListener(this);

	private View.OnClickListener messageClickListener = new OrderDetailChatListener(this);

	/**
	 * Queries the payment amount for the loaded order in the background and shows it in the notice
	 * line.
	 */
	class PayMoneyTask extends AsyncTask<Void, Void, SystemPayMoney> {
		protected SystemPayMoney queryPayMoney(Void... params) {
			return orderManager.getPayMoney(order);
		}
		protected void showPayMoney(SystemPayMoney result) {
			super.onPostExecute(result);
			// With a result the notice shows the formatted amount; without one it is hidden, and
			// also enabled only inside the time limit.
			if (result != null) {
				String message = String.format(getResources().getString(R.string.pay_message), result.getMoney());
				noticeMessage.setText(Html.fromHtml(message));
				noticeMessage.setVisibility(View.VISIBLE);
				noticeMessageIcon.setVisibility(View.VISIBLE);
				noticeMessage.setEnabled(true);
				noticeMessageIcon.setImageResource(R.drawable.order_icon_pay_fare);
			} else if (withinTimeLimit) {
				noticeMessage.setVisibility(View.GONE);
				noticeMessageIcon.setVisibility(View.GONE);
				noticeMessage.setEnabled(true);
			} else {
				noticeMessage.setVisibility(View.GONE);
				noticeMessageIcon.setVisibility(View.GONE);
			}
		}

		@Override
		protected SystemPayMoney doInBackground(Void... params) {
			return queryPayMoney(params);
		}

		@Override
		protected void onPostExecute(SystemPayMoney result) {
			showPayMoney(result);
		}
	}

	private BroadcastReceiver systemReceiver = new OrderDetailPaymentReceiver(this);

	/**
	 * Counts unread records for the order id passed to execute and shows them on the badge.
	 */
	class UnreadCountTask extends AsyncTask<String, Void, Integer> {
		protected Integer queryUnreadCount(String... params) {
			return RecordsDao.getUnreadCountForOrder(OrderDetailActivity.this, params[0]);
		}

		protected void showUnreadCount(Integer result) {
			super.onPostExecute(result);
			// Capped at 99: 150 unread shows "99", 7 shows "7", and 0 hides the badge.
			int count = Math.min(result.intValue(), 99);
			if (count < 1) {
				unreadBadge.setVisibility(View.GONE);
			} else {
				unreadBadge.setVisibility(View.VISIBLE);
				unreadBadge.setText(String.valueOf(count));
			}
		}

		@Override
		protected Integer doInBackground(String... params) {
			return queryUnreadCount(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			showUnreadCount(result);
		}
	}

	private BroadcastReceiver recordsReceiver = new OrderDetailSyncReceiver(this);

	private View.OnClickListener unreceivedClickListener = new OrderDetailCarpoolListener(this);

	private View.OnClickListener receivedClickListener = new OrderDetailActionListener(this);

	/**
	 * Registered in registerReceivers for the passenger-evaluation action.
	 */
	private BroadcastReceiver evalReceiver = new OrderDetailImageReceiver(this);

}
